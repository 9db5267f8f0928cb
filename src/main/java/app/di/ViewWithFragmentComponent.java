/*
 * Hilt component for views inside a fragment; declares no members of its own.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewWithFragmentComponent implements dagger.hilt.android.components.ViewWithFragmentComponent, GeneratedComponent {
}

/*
 * Hilt component for views; adds no members beyond its inherited interfaces.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewComponent implements dagger.hilt.android.components.ViewComponent, GeneratedComponent {
}

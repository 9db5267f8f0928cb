/*
 * Two durt stages, each tagged with an integer: verifying 0, securing 1.
 */
package com.evlerex.go.data.model

import androidx.annotation.Keep

@Keep enum class DurtStep (val value: Int) {
    VERIFYING(0), SECURING(1)
}

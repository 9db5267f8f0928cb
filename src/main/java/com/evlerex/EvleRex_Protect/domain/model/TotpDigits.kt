package com.evlerex.EvleRex_Protect.domain.model

enum class TotpDigits(val digitCount: Int) {
    SIX(6),
    EIGHT(8);

    companion object FACTORY {
        /**
         * Create a TotpDigits enum from a digit count.
         * If the provided count doesn't match a known enum value,
         * returns SIX as a default value.
         *
         * @param count The number of digits as an integer
         * @return The corresponding TotpDigits enum value
         */
        fun fromDigitCount(count: Int): TotpDigits {
            // So a count such as 7 or 0 becomes six digits without error; callers cannot tell a
            // fallback from a real 6.
            return values().firstOrNull { it.digitCount == count } ?: SIX
        }
    }
}

/*
 * Holds immutable flags for a type together with optional lower, upper and default bound flag
 * sets, and withVariance picks among those bounds by a Q0_2 value. Upper and default bounds
 * default to the lower bound, so a preset built with only lowerBound resolves to that bound for
 * every variance. copyStrict returns a new instance with strict set and every other field kept,
 * and the bound references are shared rather than copied. Most companion presets use DEFAULT or
 * DEFAULT_STRICT as their lower bound.
 */
package app.metadata

import S8.Q0_2

class TypeFlags(
    private val nullable: Boolean = true,
    private val notNullOnly: Boolean = true,
    private val covariant: Boolean = false,
    private val mutable: Boolean = false,
    private val flexible: Boolean = false,
    private val lowerBound: TypeFlags? = null,
    private val hasFlexibleBound: Boolean = true,
    private val upperBound: TypeFlags? = lowerBound,
    private val defaultBound: TypeFlags? = lowerBound,
    private val strict: Boolean = false
) {
    
    /**
     * Backed by hasFlexibleBound; among the presets, NOT_NULL_INVARIANT is the only one that
     * reports false.
     */
    val isNullable: Boolean
        get() = hasFlexibleBound
    
    val isStrict: Boolean
        get() = strict
    
    val isNotNullOnly: Boolean
        get() = notNullOnly
    
    val isMutable: Boolean
        get() = mutable
    
    val isCovariant: Boolean
        get() = covariant
    
    // Picks the bound flags for the variance; stays on these flags when forced and covariant or when no bound is set.
    fun withVariance(effectiveVariance: Q0_2, forceWithoutFlexibleBound: Boolean): TypeFlags {
        // For example, COVARIANT with forceWithoutFlexibleBound true returns itself; with false,
        // any variance gives DEFAULT, because all three of its bounds are DEFAULT.
        if (!forceWithoutFlexibleBound || !covariant) {
            val resultBound = when (effectiveVariance) {
                Q0_2.INVARIANT -> defaultBound
                Q0_2.IN_VARIANCE  -> upperBound
                else -> lowerBound
            }
            // DEFAULT has no bounds, so for it this always falls back to itself.
            return resultBound ?: this
        }
        return this
    }
    
    fun copyStrict(): TypeFlags {
        // The bounds are passed by reference and are not themselves made strict, which is why
        // DEFAULT_LOWER_FLAGS_STRICT names a strict lower bound directly.
        return TypeFlags(nullable,
            notNullOnly,
            covariant,
            mutable,
            flexible,
            lowerBound,
            hasFlexibleBound,
            upperBound,
            defaultBound,
            true
        )
    }
    
    companion object {
        /**
         * Companion properties initialize in declaration order, so DEFAULT and DEFAULT_STRICT must
         * stay above the presets that use them; otherwise those presets would get a null bound.
         */
        private val DEFAULT
            = TypeFlags()
        
        private val DEFAULT_STRICT
            = TypeFlags(strict = true)
        
        private val DEFAULT_FLEXIBLE_TYPE
            = TypeFlags(notNullOnly = true)
        
        private val DEFAULT_LOWER_FLAGS
            = TypeFlags(nullable = false, notNullOnly = false, lowerBound = DEFAULT)
        
        private val DEFAULT_LOWER_FLAGS_STRICT
            = TypeFlags(nullable = false, notNullOnly = false, lowerBound = DEFAULT_STRICT, strict = true)
        
        private val DEFAULT_FLEXIBLE_LOWER_BOUND
            = TypeFlags(nullable = false, notNullOnly = true, lowerBound = DEFAULT)
        
        private val NOT_NULL_VARIANT
            = TypeFlags(mutable = true, lowerBound = DEFAULT)
        
        private val NOT_NULL_INVARIANT
            = TypeFlags(mutable = true, lowerBound = DEFAULT, hasFlexibleBound = false)
        
        private val COVARIANT
            = TypeFlags(nullable = false, notNullOnly = false, covariant = true, lowerBound = DEFAULT)
    }
}

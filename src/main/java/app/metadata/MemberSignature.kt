/*
 * Wraps a member's name and descriptor as one string, so signatures compare and hash by value. The
 * private constructor forces creation through the companion factories, which fix the string's
 * shape: name+desc for fromMethod, name#desc for fromFieldNameAndDesc, and signature@index for a
 * parameter index.
 */
package app.metadata

import x8.c_2
import y8.a_2
import z8.d_2

@ConsistentCopyVisibility
data class MemberSignature private constructor(
    val signature: String
) {
    companion object {
        fun fromMethodNameAndDesc(
            nameResolver: c_2,
            signature: a_2.c_2
        ): MemberSignature = fromMethod(
            nameResolver.getString(signature.y()),
            nameResolver.getString(signature.x())
        )

        fun fromMethod(
            name: String,
            desc: String
        ): MemberSignature = MemberSignature(name + desc)

        /**
         * For example, fromMethod("foo", "(I)V") gives foo(I)V, and index 0 then gives foo(I)V@0.
         */
        fun fromMethodSignatureAndParameterIndex(
            signature: MemberSignature,
            index: Int
        ): MemberSignature = MemberSignature("${signature.signature}@$index")

        /**
         * The when has no else, so as an expression it compiles only if these two subtypes cover
         * every d_2; the b_2 case takes the method shape and the a_2 case the field shape.
         */
        fun fromJvmMemberSignature(
            signature: d_2
        ): MemberSignature = when (signature) {
            is d_2.b_2 ->
                fromMethod(signature.e(), signature.d())

            is d_2.a_2 ->
                fromFieldNameAndDesc(signature.e(), signature.d())
        }

        fun fromFieldNameAndDesc(
            name: String,
            desc: String
        ): MemberSignature = MemberSignature(
            "$name#$desc"
        )
    }
}

/*
 * Helpers for the defect screens: a Flow of an EditText's text changes, lenient number parsing,
 * rounding, plain-decimal formatting and null-to-empty strings. Call and property forms are also
 * given for the same conversions.
 */
@file:JvmName("ExtensionsKt")

package jky.df.pda.goodslocation.mrp_material_qc.defect.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun EditText.textChangeFlow(): Flow<CharSequence> = callbackFlow {
    val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null) {
                // Changes made while the view is disabled are not emitted. trySend does not
                // suspend, so a change is dropped if the channel buffer is full.
                if (isEnabled) {
                    trySend(s)
                }
            }
        }
    }
    addTextChangedListener(textWatcher)
    // Keeps the flow open until the collector cancels, then removes the watcher so the view no
    // longer feeds the closed channel.
    awaitClose { removeTextChangedListener(textWatcher) }
}

fun String?.doubleVal(defaultVal: Double = 0.0): Double {
    if (this != null) {
        try {
            // A null receiver or text such as "abc" returns defaultVal, because the parse
            // exception is swallowed.
            return this.toDouble()
        } catch (e: Exception) {
            // unparsable input falls back to the default value
        }
    }
    return defaultVal
}

fun Float?.plainText(): String {
    // Widening first exposes the float's binary error: 0.1f prints as 0.10000000149011612.
    return this?.toDouble().plainText()
}

fun Double?.plainText(): String {
    return when {
        this == null -> ""
        this.isNaN() -> {
            "nan"
        }

        this.isInfinite() -> {
            "Infinite"
        }

        else -> {
            // valueOf goes through Double.toString, so 1.0E-5 becomes "0.000010" and 1.0E7 becomes
            // "10000000", with no exponent.
            BigDecimal.valueOf(this).toPlainString()
        }
    }
}


fun Double?.keepNumbers(numbers: Int = 2): Double {
    if (this == null) {
        return 0.0
    }
    // Rounds half up at the given scale: 2.345 with numbers 2 gives 2.35. A null receiver gives
    // 0.0 instead of throwing.
    return BigDecimal.valueOf(this).setScale(numbers, RoundingMode.HALF_UP).toDouble()
}

fun String?.getNotnullVal(): String {
    return this ?: ""
}

/** Call form of [getNotnullVal]: getNotnullVal(text) is text.getNotnullVal(). */
@JvmName("notnullValOf")
fun getNotnullVal(value: String?): String = value.getNotnullVal()

/** Property form of [getNotnullVal]. */
val String?.notnullVal: String
    @JvmName("notnullValProperty")
    get() = getNotnullVal()

/** Call form of [Double.plainText]: plainText(value) is value.plainText(). */
@JvmName("plainTextOf")
fun plainText(value: Double?): String = value.plainText()

/** Property form of [Double.plainText]. */
val Double?.plainText: String
    get() = plainText()

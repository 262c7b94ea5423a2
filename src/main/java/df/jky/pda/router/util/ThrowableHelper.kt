/*
 * Turns a throwable into text: class name, message, then one class.method(file.line) line per
 * stack frame; null gives "".
 */
@file:JvmName("ThrowableHelper")

package df.jky.pda.router.util

fun Throwable?.string(): String {
    if (this == null) return ""
    val builder = StringBuilder()
    builder.append(this::class.java.name).append("\n")
    // A null message is appended as "null".
    builder.append(this.message).append("\n")
    this.stackTrace.forEach { element ->
        builder.append("${element.className}.${element.methodName}(${element.fileName}.${element.lineNumber})")
            .append("\n")
    }
    return builder.toString()
}

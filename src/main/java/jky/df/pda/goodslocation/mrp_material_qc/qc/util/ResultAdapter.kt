package jky.df.pda.goodslocation.mrp_material_qc.qc.util

/** Maps a server result code to the local QC result code. */
fun resultToQcResult(result: Int?): Int = when (result) {
    // Server 0, 1 and 3 map to local 3, 1 and 2, and any other code becomes 0.
    0 -> 3
    1 -> 1
    3 -> 2
    else -> 0
}

/** Maps a local QC result code back to the server result code. */
fun qcResultToResult(qcResult: Int?): Int? = when (qcResult) {
    // Inverse of resultToQcResult, but unknown codes give null instead of 0.
    3 -> 0
    1 -> 1
    2 -> 3
    else -> null
}

/** Receiver form of [resultToQcResult]. */
@JvmName("resultToQcResultOf")
fun Int?.resultToQcResult(): Int = resultToQcResult(this)

/** Receiver form of [qcResultToResult]. */
@JvmName("qcResultToResultOf")
fun Int?.qcResultToResult(): Int? = qcResultToResult(this)

/**
 * 构建 不合格品处理结果
 */
fun buildUnPassProcessResult(unPassJudgeResult: Int?): Int = when (unPassJudgeResult) {
    // Unknown judge results map to -1.
    1 -> 10
    2 -> 40
    3 -> 20
    4 -> 30
    else -> -1
}

package df.jky.pda.router.net.i

import df.jky.pda.router.net.DFResponse

/**
 * Call forms of the helpers in HttpCallBack.kt that take the value as an argument:
 * data(response) is response.data(), withContextId(msg, contextId) is msg.withContextId(contextId).
 */
fun <T> data(response: DFResponse<T>?): T? = response.data()

fun withContextId(msg: String?, contextId: String?): String = msg.withContextId(contextId)

/*
 * Retrofit callback base that parses the raw response text into T with Gson and routes the result
 * to success or error. Gson uses the type argument taken from the subclass's generic superclass.
 * Building a callback fetches the context's progress LiveData, which turns it on; success, error
 * and completion each turn it off. A DFResponse whose isSuccess is false goes to error with its
 * msg, subCode and contextId. error calls the supplied lambda or, if none was given, shows a fail
 * toast.
 */
package df.jky.pda.router.net.i

import androidx.lifecycle.MutableLiveData
import df.jky.pda.common.util.ToastUtil
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.R
import df.jky.pda.router.net.lifecycle.IManagerRequest
import df.jky.pda.router.net.log.IExceptionLog
import df.jky.pda.router.net.util.CallUtil
import df.jky.pda.router.util.ContextHolder
import df.jky.pda.router.util.GsonUtil
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call

/**
 * 回调处理
 */
abstract class HttpCallBack<T : IExceptionLog>(
    context: IManagerRequest?,
    private val error: ((msg: String?, subCode: String?, contextId: String?) -> Unit)? = null,
    private val complete: (() -> Unit)? = null
) : BaseHttpCallBack<T>() {

    private val mRequestTag = context
    /**
     * Fetching this here sets progress to true as soon as the callback is created.
     */
    private val showProgress = context?.getbShowProgress()
    private var type: Type? = null

    /**
     * Only the direct superclass is inspected; if it is not parameterized, type stays null.
     */
    init {
        (javaClass.genericSuperclass as? ParameterizedType)?.apply {
            type = actualTypeArguments[0]
        }
    }

    override fun onResponseData(call: Call<*>, responseData: String, reqDuration: Long) {
        try {
            val responseObj = GsonUtil.fromJsonMayException<T>(responseData, type)
            if (responseObj is DFResponse<*>) {
                if (!responseObj.isSuccess) {
                    // Failed responses never reach onSuccess.
                    error(responseObj.msg, responseObj.subCode, responseObj.contextId)
                } else {
                    onSuccess(responseObj)
                }
            } else {
                onSuccess(responseObj)
            }
        } catch (e: Exception) {
            // Also catches exceptions thrown from success, reporting e.g. "<request path>
            // <message>".
            error(CallUtil.getRequestPath(call) + " " + e.message)
        }
    }

    override fun onSuccess(response: T) {
        showProgress?.value = false
        // A null parsed result is reported as the error "No response".
        response?.let { success(response) } ?: error("No response")
    }

    abstract fun success(response: T)

    override fun onError(msg: String?) {
        error(msg)
    }

    private fun error(msg: String?, subCode: String? = null, contextId: String? = null) {
        showProgress?.value = false
        // When an error lambda is supplied, no toast is shown.
        error?.invoke(msg, subCode, contextId) ?: ToastUtil.toastFail(msg.withContextId(contextId))
    }

    override fun onComplete() {
        showProgress?.apply { value = false }
        complete?.invoke()
    }

    override fun getRequestTag(): IManagerRequest? = mRequestTag

    companion object {
        /**
         * Lets callers pass a success lambda instead of writing a subclass.
         */
        inline fun <reified T : IExceptionLog> instance(
            context: IManagerRequest,
            noinline error: ((msg: String?, subCode: String?, contextId: String?) -> Unit)? = null,
            noinline complete: (() -> Unit)? = null,
            noinline success: (T) -> Unit
        ): HttpCallBack<T> = object : HttpCallBack<T>(context, error, complete) {
            override fun success(response: T) {
                success.invoke(response)
            }
        }
    }
}

//T? 扩展一下 如果有data 则返回 无则返回null
fun <T> DFResponse<T>?.data() = this?.result?.data

//失败提示弹窗中弹出contextId
fun String?.withContextId(contextId: String?): String = if (contextId == null) {
    // Null message and null contextId give ""; otherwise e.g. "Timeout <context id label> abc".
    this ?: ""
} else {
    "${this ?: ""} ${ContextHolder.getString(R.string.util_context_id)} $contextId"
}

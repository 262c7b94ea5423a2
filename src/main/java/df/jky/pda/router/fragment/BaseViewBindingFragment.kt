/*
 * Base fragment that builds its view binding by reflection from the generic type argument and
 * shows the host activity's progress indicator while a request is running. onCreate starts
 * observing the progress flag. onCreateView then inflates the binding, calls the subclass's
 * initView and returns the binding root, so initView may already use viewBinding. As an
 * IManagerRequest, it hands its progress LiveData to request callbacks, and they clear it when
 * they finish.
 */
package df.jky.pda.router.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import df.jky.pda.router.base.BaseActivity
import df.jky.pda.router.net.lifecycle.IManagerRequest
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Fragment基类
 */
abstract class BaseViewBindingFragment<T : ViewBinding> : Fragment(), IManagerRequest {
    /**
     * Assigned only in onCreateView, so reading it earlier throws; isViewBindingInited lets
     * callers check first.
     */
    lateinit var viewBinding: T

    protected fun isViewBindingInited(): Boolean {
        return ::viewBinding.isInitialized
    }

    private val _showProgress = MutableLiveData(false)

    /**
     * Every call sets the flag to true, so just fetching it (as HttpCallBack's constructor does)
     * turns the progress indicator on.
     */
    override fun getbShowProgress(): MutableLiveData<Boolean> =
        _showProgress.apply { value = true }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to the fragment lifecycle; nothing is shown unless the host activity is a
        // BaseActivity.
        _showProgress.observe(this) { show ->
            if (show) {
                (activity as? BaseActivity)?.showProgress(true)
            } else {
                (activity as? BaseActivity)?.showProgress(false)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Throws here if no type argument in the class chain has a static inflate(LayoutInflater).
        viewBinding = initViewViewBinding()!!
        initView()
        return viewBinding.root
    }

    /**
     * 沿父类链查找泛型参数中的ViewBinding类型，并调用其静态inflate方法创建实例
     */
    @Suppress("UNCHECKED_CAST")
    private fun initViewViewBinding(): T? {
        // For class A : BaseViewBindingFragment<FooBinding>(), the first pass finds FooBinding and
        // calls FooBinding.inflate; arguments that are not classes or lack inflate throw, get
        // printed and the next one is tried.
        var genericSuperclass = javaClass.genericSuperclass as Type
        var superclass: Class<*>? = javaClass.superclass
        while (superclass != null) {
            if (genericSuperclass is ParameterizedType) {
                for (type in genericSuperclass.actualTypeArguments) {
                    try {
                        return (type as Class<T>).getMethod(
                            "inflate",
                            LayoutInflater::class.java
                        )
                            .invoke(null, layoutInflater) as T
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Step one level up the hierarchy, keeping the generic and raw superclass in step.
            genericSuperclass = superclass.genericSuperclass as Type
            superclass = superclass.superclass
        }
        return null
    }

    override fun isManagerRequest(): Boolean = true

    /**
     * Adding hashCode keeps two instances of the same fragment class apart.
     */
    override fun getPageTag(): String = javaClass.simpleName + hashCode()

    protected abstract fun initView()
}

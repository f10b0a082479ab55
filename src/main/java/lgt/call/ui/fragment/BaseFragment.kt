/*
 * Base class for fragments that pair a generated data-binding class with a view model.
 * onCreateView asks the subclass to inflate the binding, ties it to the view lifecycle, hands it
 * to initData, then stores it until onDestroyView clears it. The view model is built lazily
 * through the subclass's viewModel() on first access. Each lifecycle callback logs the concrete
 * subclass name.
 */
package lgt.call.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import javax.annotation.OverridingMethodsMustInvokeSuper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lgt.call.BaseApplication
import lgt.call.data.CustomPair
import lgt.call.enums.ResultCode
import lgt.call.ui.activity.BaseActivity
import lgt.call.util.LogUtil
import lgt.call.viewmodel.BaseViewModel

abstract class BaseFragment<VBinding : ViewDataBinding, VModel : BaseViewModel> : Fragment() {
    /**
     * Non-null only from the end of onCreateView until onDestroyView, so code running outside that
     * window must null-check it.
     */
    protected var viewBinding: VBinding? = null
    /**
     * Resolved on first use, which needs the fragment attached and the application to be a
     * BaseApplication.
     */
    private val coroutineExceptionHandler: CoroutineExceptionHandler by lazy {
        (requireActivity().application as BaseApplication).coroutineExceptionHandler
    }

    internal val viewModel: VModel by lazy {
        viewModel()
    }

    abstract fun inflate(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean,
    ): VBinding

    abstract fun initData(viewBinding: VBinding)

    abstract fun viewModel(): VModel

    /**
     * Adds the application's handler to the scope's context so uncaught failures in block reach
     * it; passing a context selects the library launch, so this does not call itself.
     */
    protected fun LifecycleCoroutineScope.launch(block: suspend CoroutineScope.() -> Unit): Job =
        this.launch(this.coroutineContext + coroutineExceptionHandler, block = block)


    suspend fun showToast(msg: String): CustomPair<ResultCode, Any?> {
        // Assumes the host activity is a BaseActivity and returns its result unchanged.
        return (activity as BaseActivity<*>).showToast(msg)
    }

    @OverridingMethodsMustInvokeSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d(2, "life cycle! ${this::class.java.simpleName}")
    }

    @OverridingMethodsMustInvokeSuper
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        LogUtil.d(2, "life cycle! ${this::class.java.simpleName}")
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        val viewBinding = inflate(inflater, container, false)
        // Lets LiveData bound in the layout stop updating once the view, not the fragment, is
        // destroyed.
        viewBinding.lifecycleOwner = viewLifecycleOwner
        // Runs before the field is assigned, so initData must use its parameter.
        initData(viewBinding)
        this.viewBinding = viewBinding
        return viewBinding.root
    }

    @OverridingMethodsMustInvokeSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.d(2, "life cycle! ${this::class.java.simpleName}")

    }

    @OverridingMethodsMustInvokeSuper
    override fun onStart() {
        super.onStart()
        LogUtil.d(2, "life cycle! ${this::class.java.simpleName}")
    }

    @OverridingMethodsMustInvokeSuper
    override fun onResume() {
        super.onResume()
        LogUtil.d(2, "life cycle! ${this::class.java.simpleName}")
    }

    @OverridingMethodsMustInvokeSuper
    override fun onPause() {
        super.onPause()
        LogUtil.d(2, "life cycle! ${this::class.java.simpleName}")
    }

    @OverridingMethodsMustInvokeSuper
    override fun onStop() {
        super.onStop()
        LogUtil.d(2, "life cycle! ${this::class.java.simpleName}")
    }

    @OverridingMethodsMustInvokeSuper
    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
        LogUtil.d(2, "life cycle! ${this::class.java.simpleName}")
    }

    @OverridingMethodsMustInvokeSuper
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d(2, "life cycle! ${this::class.java.simpleName}")
    }
}

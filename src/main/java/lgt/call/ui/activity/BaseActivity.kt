/*
 * Base activity that inflates a subclass-supplied view binding and, while resumed, turns messages
 * from the application's shared message flow into dialog fragments or toasts. A dialog's button
 * presses come back through the fragment result API and are mapped to that dialog's command
 * callbacks. Coroutines started through launch carry the application's exception handler. One
 * dialog button can open the wireless settings screen, and on return the network state is
 * published on initNetworkCheckFlow. Subclasses must call super in every lifecycle override, and
 * nav is only usable once onStart has run.
 */
package lgt.call.ui.activity

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.viewbinding.ViewBinding

import javax.annotation.OverridingMethodsMustInvokeSuper

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest

import lgt.call.BaseApplication
import lgt.call.R
import lgt.call.data.CustomPair
import lgt.call.enums.ResultCode
import lgt.call.ui.dialog.Changeable
import lgt.call.ui.dialog.CommonToast
import lgt.call.ui.dialog.MMSimpleDialog
import lgt.call.util.LogUtil

abstract class BaseActivity<VBinding : ViewBinding> : AppCompatActivity() {
    /**
     * Holds the dialog currently on screen so that showing another one dismisses it first and at
     * most one is tracked.
     */
    private var dialogFragment: DialogFragment? = null
    lateinit var nav: NavController
        protected set
    private var toast: Toast? = null

    /**
     * Lazy, so the application object is read only on the first launch call, after the activity
     * has been attached.
     */
    private val coroutineExceptionHandler: CoroutineExceptionHandler by lazy { (application as BaseApplication).coroutineExceptionHandler }

    protected val localToastFlow = MutableSharedFlow<String>()
    /**
     * Adds the application's handler to the scope's context, so an uncaught exception in the block
     * goes to that handler.
     */
    protected fun launch(scope: LifecycleCoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(scope.coroutineContext + coroutineExceptionHandler, block = block)

    protected val connectivityManager: ConnectivityManager by lazy {
        getSystemService(ConnectivityManager::class.java)
    }
    /**
     * With replay 1, a collector that subscribes after the settings screen returns still receives
     * the latest result.
     */
    val initNetworkCheckFlow = MutableSharedFlow<Boolean>(replay = 1)

    protected val networkCheckResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            var hasNetwork = false
            launch(lifecycleScope) {
                val network = connectivityManager.activeNetwork
                connectivityManager.getNetworkCapabilities(network)?.run {
                    hasNetwork = true
                }
                initNetworkCheckFlow.emit(hasNetwork)
            }
        }

    private suspend fun collectDialogFlow() {
        (application as BaseApplication).mMShowMessageFlow.collectLatest {
            // The message object itself is marked as consumed, so re-collecting after a resume, or
            // another activity collecting the same flow, does not show it twice.
            if (it.isHandled) return@collectLatest
            it.isHandled = true
            if (it is MMSimpleDialog) {
                // Command callbacks are bound only for dialogs that also implement Changeable; a
                // plain MMSimpleDialog is shown with whatever commands it already has.
                val changeable = it as? Changeable

                changeable?.run {
                    button1CommandReceiver(this@BaseActivity)
                    button2CommandReceiver(this@BaseActivity)
                    button2CommandReceiver2 {
                        val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                            .apply {
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            }
                        networkCheckResult.launch(intent)
                    }
                    cancelCommandReceiver(this@BaseActivity)
                }

                showCommonDialog(it)
            } else if (it is CommonToast) {
                // The resource id is resolved against the application context, not this activity.
                val msg = applicationContext.getString(it.resId)
                showToast(msg = msg)
            }
        }
    }

    suspend fun showToast(msg: String): CustomPair<ResultCode, Any?> =
        withContext(Dispatchers.Main) {
            // Cancelling the previous toast makes a rapid second message replace the first instead
            // of queueing behind it.
            toast?.cancel()
            toast = Toast.makeText(this@BaseActivity, msg, Toast.LENGTH_SHORT)
            toast?.show()
            CustomPair(ResultCode.SUCCESS, null)
        }

    fun showCommonDialog(dialog: MMSimpleDialog) {
        val fragment: DialogFragment = dialog.createDialogFragment()

        // FragmentManager keeps one listener per request key, so registering here replaces the
        // previous dialog's listener and only this dialog's commands are invoked; with this
        // activity as owner, results are delivered only while it is started.
        dismissDialogFragment()
        supportFragmentManager.setFragmentResultListener(
            "MMSimpleDialogFragment:request_key",
            this
        ) { _, bundle ->
            when (bundle.getInt("MMSimpleDialogFragment:response_key")) {
                // 1001 maps to button1, 1002 to button2 and -1 to cancel; any other response value
                // is ignored, and a null command is skipped.
                1001 -> {
                    LogUtil.d(2, "RESULT_BUTTON1")

                    dialog.button1Command?.invoke()
                }
                1002 -> {
                    LogUtil.d(2, "RESULT_BUTTON2")

                    dialog.button2Command?.invoke()
                }
                -1 -> {
                    LogUtil.d(2, "RESULT_CANCEL")

                    dialog.cancelCommand?.invoke()
                }
            }
        }

        showDialogFragment(fragment)
    }

    private fun showDialogFragment(dialogFragment: DialogFragment) {
        // Dismisses any tracked dialog before showing the new one without a tag, then records it
        // for the next dismissal.
        dismissDialogFragment()
            .let {
                dialogFragment.show(supportFragmentManager, null)
                this.dialogFragment = dialogFragment
            }
    }

    /**
     * Returns null when nothing was tracked; the reference is cleared either way.
     */
    private fun dismissDialogFragment() =
        dialogFragment?.dismiss().also { dialogFragment = null }

    //=================================================================================
    //    ViewBinding Settings
    //=================================================================================
    protected lateinit var viewBinding: VBinding

    protected abstract fun viewBinding(): VBinding


    //=================================================================================
    //    life cycle
    //=================================================================================
    @OverridingMethodsMustInvokeSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is assigned before setContentView, so subclasses must not touch viewBinding
        // before calling super.onCreate.
        viewBinding = viewBinding()
        setContentView(viewBinding.root)
        launch(lifecycleScope) {
            // Collection starts on each resume and is cancelled on pause, so messages are only
            // turned into dialogs or toasts while this activity is in the foreground.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectDialogFlow()
            }
        }
        LogUtil.d(2, "life cycle! ${javaClass.simpleName}")
    }

    @OverridingMethodsMustInvokeSuper
    override fun onStart() {
        super.onStart()
        LogUtil.d(2, javaClass.simpleName)

        // Re-resolved on every start; this throws if the layout has no navigation host with this
        // id.
        nav = findNavController(R.id.nav_host_fragment)
        LogUtil.d(2, "onSupportNavigateUp nav : $nav")
    }

    @OverridingMethodsMustInvokeSuper
    override fun onResume() {
        super.onResume()
        LogUtil.d(2, "life cycle! ${javaClass.simpleName}")
    }

    @OverridingMethodsMustInvokeSuper
    override fun onPause() {
        super.onPause()
        LogUtil.d(2, "life cycle! ${javaClass.simpleName}")
    }

    @OverridingMethodsMustInvokeSuper
    override fun onStop() {
        super.onStop()
        LogUtil.d(2, "life cycle! ${javaClass.simpleName}")
    }

    @OverridingMethodsMustInvokeSuper
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d(2, "life cycle! ${javaClass.simpleName}")
    }

}

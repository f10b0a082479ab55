/*
 * Hosts the app's main screen: it registers a SIM state receiver in onCreate and unregisters it in
 * onDestroy, and it asks MainViewModel for network checks at several moments. Checks start when
 * the activity reaches STARTED on the splash, permission or main destination, and on each emission
 * of initNetworkCheckFlow while RESUMED unless onStop ran since the last one. Each touch-down also
 * starts a check. Touches are swallowed until that check ends. SIM changes and a missing network
 * are reported by throwing CommonException or MMNetworkException inside blocks passed to
 * launch(lifecycleScope). The back key either goes to the view model or needs a second press
 * within 2000 ms to exit.
 */
package lgt.call

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import lgt.call.databinding.ActivityMainBinding
import lgt.call.enums.NetworkType
import lgt.call.exception.CommonException
import lgt.call.exception.MMNetworkException
import lgt.call.receiver.SimStateReceiver
import lgt.call.ui.fragment.MainFragment
import lgt.call.ui.fragment.PermissionFragment
import lgt.call.ui.fragment.SplashFragment
import lgt.call.util.CallStateUtil
import lgt.call.util.ESimUtil
import lgt.call.util.JsonTestUtil
import lgt.call.util.LogUtil
import lgt.call.util.StoreUtil
import lgt.call.viewmodel.MainViewModel

/**
 * 메인 액티비티로 SIM 상태 변경과 네트워크 상태를 확인한다.
 */
@AndroidEntryPoint
class Main : Hilt_Main<ActivityMainBinding>() {

    override fun viewBinding() = ActivityMainBinding.inflate(layoutInflater)

    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher

    @Inject
    lateinit var storeUtil: StoreUtil

    @Inject
    lateinit var eSimUtil: ESimUtil

    @Inject
    lateinit var jsonTestUtil: JsonTestUtil

    private var simStateReceiver: SimStateReceiver? = null

    internal val viewModel: MainViewModel by viewModels()

    /**
     * Length in milliseconds of the window for the second back press, and how long the toast step
     * waits before resetting.
     */
    private val time = 2000L

    /**
     * Long.MAX_VALUE means no first back press is pending; otherwise it holds the time of the
     * pending first press.
     */
    private var before = Long.MAX_VALUE

    /**
     * True only while getNetworkCheck awaits getNetworkType; dispatchTouchEvent drops every touch
     * during that time.
     */
    private var isActiveGetNetwork = false

    /**
     * Set by onStop and read then cleared by the RESUMED collector, so one emission after
     * returning from the background starts no check.
     */
    internal var onStopCheck = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme and forced light mode are applied before super.onCreate so they take effect for
        // this activity's views.
        setTheme(R.style.AppTheme)//initTheme
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate(savedInstanceState)
        registerSimReceiver()
        viewModel.provideMainForLifeCycle(this@Main)
        lifecycleScope.launch {
            launch {
                // The splash, permission and main destinations start a check, matched by
                // lowercase class name inside displayName.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    //permission or 첫실행은 사용가능한 시작점에 네트워크 체크
                    if (nav.currentDestination?.displayName?.lowercase(Locale.ROOT)
                            ?.contains(permissionFragment) == true
                    ) {
                        viewModel.startCheckNetwork()
                    } else if (nav.currentDestination?.displayName?.lowercase(Locale.ROOT)
                            ?.contains(mainFragment) == true
                    ) {
                        viewModel.startCheckNetwork()
                    } else if (nav.currentDestination?.displayName?.lowercase(Locale.ROOT)
                            ?.contains(splashFragment) == true
                    ) {
                        // Back from the settings screen the splash waits for this check.
                        viewModel.startCheckNetwork()
                    }
                }
            }
            launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    // collectLatest cancels a running handler when a new value arrives, and
                    // repeatOnLifecycle stops collecting below RESUMED.
                    initNetworkCheckFlow.collectLatest {
                        LogUtil.w(2, "back press key is too fast!! onStopCheck: $onStopCheck")
                        if (!onStopCheck) {
                            viewModel.startCheckNetwork()
                        }
                        // Cleared on every emission, so only the first emission after an onStop is
                        // skipped.
                        onStopCheck = false
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(simStateReceiver)
        // Dropping the reference after unregistering keeps no stale receiver on the activity.
        simStateReceiver = null
    }

    /** 디바이스 백 키 동작 처리  */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // While the loading view shows, back presses go to the view model and never count toward
        // exiting.
        if (viewModel.isLoadingView()) {
            viewModel.postOnBackPressed()
        } else {
            doubleBackPress()
        }
    }

    /** onStop 호출 여부를 기록한다.  */
    override fun onStop() {
        super.onStop()
        onStopCheck = true
    }

    /** 뒤로가기 2번 눌렀을 때 동작  */
    private fun doubleBackPress() {
        val now = System.currentTimeMillis()
        // With before at Long.MAX_VALUE, any now gives a gap above 2000, so the toast branch runs.
        // Once before equals now, a second press gives a negative gap and falls to the dispatcher
        // until the delay resets before.
        if (before - now > time) {
            lifecycleScope.launch {
                before = now
                showToast(getString(R.string.back_pressed_button_toast))
                delay(time)
                // Resetting after the wait makes the next press count as a first press again.
                before = Long.MAX_VALUE
            }
        } else
            onBackPressedDispatcher.onBackPressed()
    }

    private fun registerSimReceiver() {
        // Every broadcast result is assigned to isSimReady, whose observer decides whether to
        // react.
        simStateReceiver = SimStateReceiver { isSimReady = it }
        registerReceiver(simStateReceiver, SimStateReceiver.intentFilter())
    }

    /** 플레이스토어로 이동시킨다.  */
    fun movePlayStore(packageIdName: String? = null) {
        // Null means this app's own package, and only that case finishes the activity after
        // opening the store page.
        val id = packageIdName ?: packageName
        LogUtil.d(2, "movePlayStore packageIdName: $id")
        try {
            val intent = Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("market://details?id=$id"))
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

            startActivity(intent)
            if (packageIdName == null)
                finish()
        } catch (e: Exception) {
            LogUtil.e(2, "movePlayStore : $e")
            // Failures to start the store activity, such as having no app for the market scheme,
            // surface as a CommonException with an empty message.
            throw CommonException("")
        }
    }

    /**
     * 심카드 삽입/제거 상태 변경 처리.
     * 최초 호출은 무시한다.  */
    private var isSimReady: Boolean by Delegates.observable(true) { _, _, new ->
        if (!isFirst.getAndSet(false)) {
            // A true value runs the inserted-SIM handler; a false one runs the removed-SIM
            // handler.
            if (new) {
                insertedSim()
                viewModel.setSimState(true)
            } else {
                removedSim()
                viewModel.setSimState(true)
            }
        }

    }

    /**
     * getAndSet(false) returns true only once, so the first assignment from the receiver is
     * ignored and later ones run the handlers.
     */
    val isFirst = AtomicBoolean(true)

    /** 심카드가 빠졌을 때 처리  */
    private fun removedSim() {
        launch(lifecycleScope) {
            // The SIM state and auth completion flag are updated before the exception is thrown.
            viewModel.setSimState(false)
            viewModel.deleteIsAuthComplete()
            throw CommonException("1")
        }
    }

    /** 심카드가 삽입되었을 때 처리  */
    private fun insertedSim() {
        launch(lifecycleScope) {
            throw CommonException("2")
        }
    }

    /**
     * Each name comes from a new instance's lowercased simple class name and is matched as a
     * substring of the current destination's displayName.
     */
    val permissionFragment: String =
        PermissionFragment().javaClass.simpleName.lowercase(Locale.ROOT)
    val mainFragment: String = MainFragment().javaClass.simpleName.lowercase(Locale.ROOT)
    val splashFragment: String = SplashFragment().javaClass.simpleName.lowercase(Locale.ROOT)

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Returning true here consumes the event without passing it to any view.
        if (isActiveGetNetwork) {
            return true
        } else {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Only ACTION_DOWN starts a check; the same event is still dispatched normally
                // below.
                getNetworkCheck()
            }
        }
        return super.dispatchTouchEvent(event)
    }

    private fun getNetworkCheck() {
        if (!isActiveGetNetwork) {
            launch(lifecycleScope) {
                isActiveGetNetwork = true
                val check = viewModel.getNetworkType()
                LogUtil.w(2, "getNetworkCheck : $check")
                // The flag is cleared before the possible throw, so a failed check does not leave
                // touches blocked.
                isActiveGetNetwork = false
                // With no network, the exception message depends on whether airplane mode is on.
                if (check == NetworkType.NONE) {
                    throw MMNetworkException(
                        CallStateUtil.getAirPlaneModeMessage(
                            CallStateUtil.isAirPlaneMode(
                                this@Main
                            )
                        )
                    )
                }
            }
        }
    }
}

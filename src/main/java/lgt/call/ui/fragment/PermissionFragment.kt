/*
 * Gates entry to the main screen on phone permissions. On creation it checks CALL_PHONE and
 * READ_PHONE_STATE, and if both are granted it replaces itself with mainFragment. Otherwise a call
 * to the public getPermission asks for the permissions through PPermission. The listener pushes
 * each result into a shared flow that onCreate collects, so a later grant also navigates on, while
 * a denial closes the app's activities.
 */
package lgt.call.ui.fragment

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.valdafen.permission.PPermissionListener
import com.valdafen.permission.builder.PPermission
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lgt.call.R
import lgt.call.databinding.FragmentPermissionBinding
import lgt.call.enums.PermissionString
import lgt.call.util.Utils
import lgt.call.viewmodel.MainViewModel

@AndroidEntryPoint
class PermissionFragment() :
    Hilt_PermissionFragment<FragmentPermissionBinding, MainViewModel>() {

    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher

    /**
     * With no replay, a value emitted while nothing collects is dropped; the collector launched in
     * onCreate listens for it.
     */
    private val initPermissionFlow = MutableSharedFlow<Boolean>()

    /**
     * Uses the MainViewModel scoped to the hosting activity, so it is shared with other fragments
     * of that activity.
     */
    override fun viewModel(): MainViewModel = activityViewModels<MainViewModel>().value

    override fun inflate(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean,
    ): FragmentPermissionBinding = FragmentPermissionBinding.inflate(layoutInflater)

    override fun initData(viewBinding: FragmentPermissionBinding) {
        viewBinding.viewModel = viewModel
        viewBinding.fragment = this
        // Setting a lifecycle owner lets LiveData used in the layout's bindings refresh the views.
        viewBinding.lifecycleOwner = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // lifecycleScope is cancelled when the fragment is destroyed, which stops both the initial
        // check and the collector.
        lifecycleScope.launch {
            if (isPermissionGranted()) {
                startApp()
            }

            // Results from the permission dialog arrive through initPermissionFlow
            launch {
                // A false value is ignored here; denial is acted on in the listener itself.
                initPermissionFlow.collectLatest {
                    if (it) {
                        startApp()
                    }
                }
            }
        }
    }

    fun getPermission() {
        initPermission()
    }

    private fun initPermission() {
        var permissionList =
            arrayListOf(
                PermissionString.CALL_PHONE.permissionString,
                PermissionString.READ_PHONE_STATE.permissionString,
            )
        // READ_PHONE_NUMBERS is added only when Utils reports SDK 26 or newer, so the request
        // holds two permissions below that and three from it on.
        if (Utils.isHigherThanAndroid8NamelySdk26()) {
            permissionList.add(PermissionString.READ_PHONE_NUMBERS.permissionString)
        }

        PPermission.create()
            .setPermissionListener(permissionListener)
            .setPermissions(*permissionList.toTypedArray())
            .useDialog(true)
            .check()
    }

    private val permissionListener = object : PPermissionListener {
        override suspend fun onPermissionGranted() {
            initPermissionFlow.emit(true)
        }

        override suspend fun onPermissionDenied(deniedPermissions: List<String>) {
            // An empty denial list only emits false and leaves the fragment open.
            initPermissionFlow.emit(false)
            if (deniedPermissions.isNotEmpty()) {
                appFinish()
            }
        }

    }

    fun appFinish() {
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity.
        requireActivity().finishAffinity()
    }

    private fun startApp() {
        // Popping first removes this fragment from the back stack, so Back from mainFragment does
        // not return here.
        findNavController().popBackStack()
        findNavController().navigate(R.id.mainFragment, null, null)
    }

    /**
     * Switches to Main before calling requireActivity, which throws if the fragment is no longer
     * attached.
     */
    private suspend fun isPermissionGranted(): Boolean =
        withContext(Dispatchers.Main) {
            ContextCompat.checkSelfPermission(
                requireActivity(), android.Manifest.permission.CALL_PHONE
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        requireActivity(), android.Manifest.permission.READ_PHONE_STATE
                    ) == PackageManager.PERMISSION_GRANTED
        }
}

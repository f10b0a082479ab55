/*
 * Shows a dialog whose title, description and two buttons come from string resource ids that
 * newInstance stores in the fragment arguments. onCreateView inflates the data-bound layout.
 * onViewCreated fills and reveals only the parts present in those arguments, and onDestroyView
 * releases the binding. A button click or a cancel is reported through the fragment result API: an
 * Int under RESPONSE_KEY, sent with REQUEST_KEY. A caller therefore listens for REQUEST_KEY on the
 * fragment manager that shows this dialog.
 */
package lgt.call.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import lgt.call.R
import lgt.call.databinding.SimpleDilaogBinding
import lgt.call.util.LogUtil

class CommonDialogFragment: DialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, which is why later reads use the
     * safe-call form.
     */
    private var viewBinding: SimpleDilaogBinding? = null

    init {
        isCancelable = true
    }
    /**
     * Posts the result before dismissing. dismiss() does not trigger onCancel, so a button press
     * yields exactly one result.
     */
    private fun setResultAndDismiss(result:Int){
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(RESPONSE_KEY to result)
        )
        dismiss()
    }

    fun onClickButton1(){
        LogUtil.i(2, "on click button1")
        setResultAndDismiss(RESULT_BUTTON1)
    }
    fun onClickButton2(){
        LogUtil.i(2, "on click button2")
        setResultAndDismiss(RESULT_BUTTON2)
    }

    /**
     * Reached when the dialog is cancelled, for example by back or an outside touch, which
     * isCancelable allows. The caller then receives RESULT_CANCEL instead of a button code.
     */
    override fun onCancel(dialog: DialogInterface) {
        LogUtil.d(2, "cancel")
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(RESPONSE_KEY to RESULT_CANCEL)
        )
        super.onCancel(dialog)
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses a plain Dialog with the app's NewDialog style, so the window look comes from that
        // theme rather than a default alert dialog.
        return Dialog(requireContext(), R.style.NewDialog)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = DataBindingUtil.inflate<SimpleDilaogBinding>(
            layoutInflater,
            R.layout.simple_dilaog,
            container,
            false
        ).apply {
            // Exposes this fragment to the layout's binding as its fragment variable, giving the
            // layout's expressions access to onClickButton1 and onClickButton2.
            this.fragment = this@CommonDialogFragment
            // The view is inflated unattached, so rootView is the inflated root itself and the
            // drawable becomes the content background.
            this.root.rootView.background = ContextCompat.getDrawable(requireContext(), R.drawable.dialog_background)
        }
        // Safe to force here because the binding was assigned on the line above.
        return viewBinding!!.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only parts whose key newInstance put are filled and made VISIBLE. The others keep
        // whatever visibility the layout gives them.
        arguments?.run {
            viewBinding?.run {
                if(containsKey(KEY_TITLE)){
                    dialogTitle.run {
                        // The int is resolved as a string resource through Fragment.getString.
                        // When args are present, they are its format arguments, e.g. a resource
                        // "%1$s left" with args ["3"] shows "3 left".
                        text = if(containsKey(KEY_TITLE_ARGS)){
                            getString(getInt(KEY_TITLE), *getStringArray(KEY_TITLE_ARGS)!!)
                        }else{
                            getString(getInt(KEY_TITLE))
                        }
                        visibility = View.VISIBLE
                    }
                }
                if(containsKey(KEY_DESCRIPTION)){
                    dialogContent.run {
                        text = if(containsKey(KEY_DESCRIPTION_ARGS)){
                            getString(getInt(KEY_DESCRIPTION), *getStringArray(KEY_DESCRIPTION_ARGS)!!)
                        }else{
                            getString(getInt(KEY_DESCRIPTION))
                        }
                        visibility = View.VISIBLE
                    }
                }
                if(containsKey(KEY_BUTTON1)){
                    dialogButtonLeft.run {
                        text = getString(getInt(KEY_BUTTON1))
                        visibility = View.VISIBLE
                    }
                }
                if(containsKey(KEY_BUTTON2)){
                    dialogButtonRight.run {
                        text = getString(getInt(KEY_BUTTON2))
                        visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.d(2, "onDestroyView")
        // Drops the view references so the fragment does not hold the destroyed view hierarchy.
        viewBinding = null
    }
    companion object{

        private const val KEY_TITLE = "MMSimpleDialogFragment:title"
        private const val KEY_TITLE_ARGS = "MMSimpleDialogFragment:title_args"
        private const val KEY_DESCRIPTION = "MMSimpleDialogFragment:description"
        private const val KEY_DESCRIPTION_ARGS = "MMSimpleDialogFragment:description_args"
        private const val KEY_BUTTON1 = "MMSimpleDialogFragment:button1"
        private const val KEY_BUTTON2 = "MMSimpleDialogFragment:button2"

        /**
         * Stores only non-null values, so any absent part has no key and stays untouched in
         * onViewCreated. Args without their matching resource id are never read. Example: passing
         * only title and button1 puts two keys, giving a titled dialog with just the left button
         * filled.
         */
        fun newInstance(title: Int? = null, titleArgs: Array<String>? = null, desc: Int? = null, descArgs: Array<String>? = null, button1: Int? = null, button2: Int? = null): CommonDialogFragment {
            return CommonDialogFragment().apply {
                arguments = Bundle().apply {
                    if(title != null){
                        putInt(KEY_TITLE, title)
                    }
                    if(titleArgs != null){
                        putStringArray(KEY_TITLE_ARGS, titleArgs)
                    }

                    if(desc != null){
                        putInt(KEY_DESCRIPTION, desc)
                    }
                    if(descArgs != null){
                        putStringArray(KEY_DESCRIPTION_ARGS, descArgs)
                    }

                    if(button1 != null){
                        putInt(KEY_BUTTON1, button1)
                    }else{
                        // Only reads the left button's visibility; has no effect
                        viewBinding?.dialogButtonLeft?.visibility
                    }
                    if(button2 != null){
                        putInt(KEY_BUTTON2, button2)
                    }
                }
            }
        }

        /**
         * The three result codes are distinct, so a listener can tell the two buttons and a cancel
         * apart.
         */
        const val REQUEST_KEY = "MMSimpleDialogFragment:request_key"
        const val RESPONSE_KEY = "MMSimpleDialogFragment:response_key"
        const val RESULT_CANCEL = -1
        const val RESULT_BUTTON1 = 1001
        const val RESULT_BUTTON2 = 1002
    }
}

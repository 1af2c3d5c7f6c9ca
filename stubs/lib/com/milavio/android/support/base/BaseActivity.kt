// Stand-in for the maker's support library (com.milavio.android.support): base Activity.
package com.milavio.android.support.base

import android.app.ProgressDialog
import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks, View.OnClickListener {

    private var progressDialog: ProgressDialog? = null

    val activity: BaseActivity
        @JvmName("activityRef") get() = this

    val context: Context
        get() = this

    fun getActivity(): BaseActivity = this

    abstract fun initViews()

    /**
     * Shows the up button; pressing it closes the screen.
     */
    fun displayHomeAsUpEnabled() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun toast(msg: CharSequence) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    fun showProgressDialog(msg: CharSequence) {
        val dialog = progressDialog ?: ProgressDialog(this).also { progressDialog = it }
        dialog.setMessage(msg)
        dialog.show()
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    /**
     * Dark status-bar icons (for a light bar) when dark is true, light icons otherwise.
     */
    fun setDarkStatusIcon(dark: Boolean) {
        val decor = window.decorView
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (dark) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /**
     * A listener that hands clicks to onClick.
     */
    fun getOnClickListener(): View.OnClickListener = this

    override fun onClick(v: View?) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>?) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>?) {
    }
}

// Stand-in for the maker's support library (com.milavio.android.support): base Fragment.
package com.milavio.android.support.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

abstract class BaseFragment : Fragment(), View.OnClickListener {

    lateinit var mContext: Context

    private var lazyLoaded = false

    abstract fun getLayoutId(): Int

    /**
     * Runs each time the fragment's view has been created.
     */
    abstract fun initViews()

    /**
     * Runs once, when the fragment with its view is first visible to the user.
     */
    abstract fun lazyLoadData()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        lazyLoadIfVisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        lazyLoadIfVisible()
    }

    private fun lazyLoadIfVisible() {
        if (!lazyLoaded && view != null && userVisibleHint) {
            lazyLoaded = true
            lazyLoadData()
        }
    }

    override fun onClick(v: View?) {
    }

    fun toast(msg: CharSequence) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
    }
}

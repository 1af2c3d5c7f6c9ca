/*
 * Builds one category page per TypeBean up front, passing each type's id, name and the nine flag
 * to MainTypeFragment, and titles the tabs with the type names.
 */
package com.milavio.youquan.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.milavio.android.support.base.BaseFragment
import com.milavio.youquan.bean.TypeBean
import com.milavio.youquan.ui.main.MainTypeFragment

/**
 *  Description: 分类Fragment的适配器
 */
class TypeFragmentPagerAdapter(fm: FragmentManager, private val types: ArrayList<TypeBean>, isNine: Boolean) : FragmentPagerAdapter(fm) {

    /**
     * Filled once in init, so later changes to types add or remove no pages, although the titles
     * still read from types.
     */
    private val fragments = ArrayList<BaseFragment>()

    init {
        types.forEach {
            fragments.add(MainTypeFragment.newInstance(it.id, it.name, isNine))
        }
    }

    /**
     * The two-argument form leaves the nine flag false.
     */
    constructor(fm: FragmentManager, types: ArrayList<TypeBean>) : this(fm, types, false)

    override fun getPageTitle(position: Int): CharSequence {
        // An out-of-range position yields an empty title rather than an exception.
        return try {
            types[position].name
        } catch (e: Exception) {
            ""
        }
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}

package com.milavio.youquan.bean

/**
 * <p>描述：分类Bean</p>
 */
class TypeBean(
        val id: Int,
         val name: String//分类名称
)

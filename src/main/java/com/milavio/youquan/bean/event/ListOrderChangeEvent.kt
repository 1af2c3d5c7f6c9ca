/*
 * An empty class; its instances carry no data, only their type.
 */
package com.milavio.youquan.bean.event

class ListOrderChangeEvent

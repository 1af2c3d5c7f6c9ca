// Stand-in for the splash ad SDK's error.
package com.qq.e.comm.util

class AdError(val errorCode: Int, val errorMsg: String)

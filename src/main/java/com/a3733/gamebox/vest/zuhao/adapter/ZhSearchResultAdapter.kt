package com.a3733.gamebox.vest.zuhao.adapter

import android.app.Activity

/** The accounts a search found, shown as the home page's cards. */
class ZhSearchResultAdapter(activity: Activity) : MainRentCardAdapter(activity)

package com.oplus.ipemanager.btadsorb.util

import android.content.Context
import collections.m_2

/** The application context, set by IPeApplication.onCreate; null before that. */
val appContext: Context?
    get() = m_2.a_3

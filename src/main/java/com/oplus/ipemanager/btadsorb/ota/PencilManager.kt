package com.oplus.ipemanager.btadsorb.ota

/** The older name of the pencil OTA manager; both names are the one class PencilOtaManager. */
typealias PencilManager = PencilOtaManager

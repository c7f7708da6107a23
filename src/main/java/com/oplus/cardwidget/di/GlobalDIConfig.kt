/*
 * Registers the card service, pack provider, parameter cache and card cache as lazily created
 * singletons, and the list factory as a factory entry, in the shared ClientDI maps. initialize is
 * synchronized and guarded by hadInitial, so only the first completed call registers anything, and
 * later calls just log and return. For each key already present in its map, the existing entry is
 * kept and ClientDI.onError is called instead of overwriting it.
 */
package com.oplus.cardwidget.di

import com.oplus.cardwidget.dataLayer.cache.CardCache
import com.oplus.cardwidget.dataLayer.cache.CardParamCache
import com.oplus.cardwidget.dataLayer.cache.DefaultCardCache
import com.oplus.cardwidget.dataLayer.cache.ParamCache
import com.oplus.cardwidget.domain.data.entity.CardInfo
import com.oplus.cardwidget.domain.pack.provider.DefaultPackProvider
import com.oplus.cardwidget.domain.pack.provider.PackProvider
import com.oplus.cardwidget.interfaceLayer.CardService
import com.oplus.cardwidget.interfaceLayer.CardServiceImpl
import com.oplus.cardwidget.interfaceLayer.DefaultListFactory
import com.oplus.cardwidget.interfaceLayer.ListFactory
import com.oplus.cardwidget.util.Logger
import com.oplus.channel.client.utils.ClientDI

object GlobalDIConfig {
    /**
     * Set only at the end of initialize and accessed under the object's lock.
     */
    private var hadInitial = false

    @Synchronized
    fun initialize() {
        if (hadInitial) {
            Logger.i("GlobalDIConfig", "GlobalDIConfig hadInitial return.")
            return
        }
        Logger.i("GlobalDIConfig", "initial...start")
        if (ClientDI.singleInstanceMap[CardService::class] != null) {
            ClientDI.onError("Object of the same class [${CardService::class.simpleName}] type are injected")
        } else {
            // Stored as a Lazy, so CardServiceImpl is constructed on first lookup rather than
            // during registration.
            ClientDI.singleInstanceMap[CardService::class] = lazy {
                CardServiceImpl()
            }
        }
        if (ClientDI.singleInstanceMap[PackProvider::class] != null) {
            ClientDI.onError("Object of the same class [${PackProvider::class.simpleName}] type are injected")
        } else {
            ClientDI.singleInstanceMap[PackProvider::class] = lazy {
                DefaultPackProvider()
            }
        }
        // Factory entries receive an argument list; this one ignores it and builds a new
        // DefaultListFactory on every call, unlike the single-instance entries.
        if (ClientDI.factoryInstanceMap[ListFactory::class] != null) {
            ClientDI.onError("Factory of the same class [${ListFactory::class.simpleName}] type are injected")
        } else {
            ClientDI.factoryInstanceMap[ListFactory::class] = { args: List<Any> ->
                DefaultListFactory<CardInfo>()
            }
        }
        if (ClientDI.singleInstanceMap[ParamCache::class] != null) {
            ClientDI.onError("Object of the same class [${ParamCache::class.simpleName}] type are injected")
        } else {
            ClientDI.singleInstanceMap[ParamCache::class] = lazy {
                CardParamCache()
            }
        }
        if (ClientDI.singleInstanceMap[CardCache::class] != null) {
            ClientDI.onError("Object of the same class [${CardCache::class.simpleName}] type are injected")
        } else {
            ClientDI.singleInstanceMap[CardCache::class] = lazy {
                DefaultCardCache()
            }
        }
        // Set even when some keys were reported as duplicates, so those conflicts are not checked
        // again on later calls.
        hadInitial = true
        Logger.i("GlobalDIConfig", "initial...end")
    }
}

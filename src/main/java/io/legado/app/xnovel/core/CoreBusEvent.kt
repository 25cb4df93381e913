package io.legado.app.xnovel.core

/** The EventBus event every CoreBaseActivity subscribes to. */
class CoreBusEvent

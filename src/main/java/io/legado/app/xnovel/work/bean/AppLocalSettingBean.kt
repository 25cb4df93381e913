package io.legado.app.xnovel.work.bean

/** The app's local settings, stored as JSON by SPUtil.setAppLocalSettingBean (no settings yet). */
class AppLocalSettingBean

/*
 * Gathers the route strings for the app's screens as constants in one object, so code that opens a
 * screen and code that registers it can share one text. Every value is a single segment under
 * /activity/, and no two values are equal, so each constant names one route. Nothing here
 * navigates; the strings matter only to whatever matches them.
 */
package io.legado.app.xnovel.work.consts

/**
 * Holds only const vals, so each path is a compile-time String that Kotlin copies into every place
 * that uses it; a changed path reaches a caller only after that caller is recompiled. The last
 * segment mostly equals the constant's name without Activity_, but the feedback route ends in
 * FeedbacActivity and the novel main route keeps the Activity_ prefix. Matching goes by the
 * string, not the name.
 */
object RouterPath {
    //欢迎页面
    const val Activity_WelcomeActivity = "/activity/WelcomeActivity"

    //首页
    const val Activity_MainActivity = "/activity/MainActivity"

    //设置页面
    const val Activity_AppSettingActivity = "/activity/AppSettingActivity"

    //关于页面
    const val Activity_AboutInfoActivity = "/activity/AboutInfoActivity"

    const val Activity_AboutMianzeActivity = "/activity/AboutMianzeActivity"

    const val Activity_CoinListActivity = "/activity/CoinListActivity"

    const val Activity_HistoryListActivity = "/activity/HistoryListActivity"

    const val Activity_NoticationListActivity = "/activity/NoticationListActivity"

    const val Activity_AlarmBookActivity = "/activity/AlarmBookActivity"

    //意见反馈列表
    const val Activity_FeedbackActivity = "/activity/FeedbacActivity"

    //意见反馈详情列表
    const val Activity_FeedbackInfoActivity = "/activity/FeedbackInfoActivity"

    //搜索页面
    const val Activity_SearchActivity = "/activity/SearchActivity"

    //分类页面
    const val Activity_CategoryActivity = "/activity/CategoryActivity"

    //显示更多popwndowActivtity
    const val Activity_SeeMoreActivity = "/activity/SeeMoreActivity"

    //用户模块
    //账号密码登录
    const val Activity_LoginAuthUserActivity = "/activity/LoginAuthUserActivity"

    //手机验证登录
    const val Activity_LoginAuthPrivateActivity = "/activity/LoginAuthPrivateActivity"

    //用户详情页面
    const val Activity_UserInfoActivity = "/activity/UserInfoActivity"

    const val Activity_BankActionActivity = "/activity/BankActionActivity"

    /**
     * The user-module routes sit together here; a new route for that module belongs beside them
     * and needs a path that differs from every other value.
     */
    const val Activity_UserActionActivity = "/activity/UserActionActivity"

    //书单模块
//    书单目录
    const val Activity_ShudanListActivity = "/activity/ShudanListActivity"

    //    创建书单acitivity
    const val Activity_ShudanCreateActivity = "/activity/ShudanCreateActivity"

    //    创建书单短芥页面
    const val Activity_ShudanCreateSJActivity = "/activity/ShudanCreateSJActivity"

    //    创建书单shuoke页面
    const val Activity_ShudanCreateSKActivity = "/activity/ShudanCreateSKActivity"

    const val Activity_ShudanIntroduceActivity = "/activity/ShudanIntroduceActivity"

    //list模块
    const val Activity_AllRankActivity = "/activity/AllRankActivity"

    //书籍介绍模块
    const val Activity_BookIntroduceActivity = "/activity/BookIntroduceActivity"

    //章节列表页面
    const val Activity_ChapterListActivity = "/activity/ChapterListActivity"

    //app主页面
    const val Activity_NovelMainActivity = "/activity/Activity_NovelMainActivity"

    const val Activity_ShareActivity = "/activity/ShareActivity"

    //阅读设置页面
    const val Activity_ReadSettingActivity = "/activity/ReadSettingActivity"

    //阅读背景页面
    const val Activity_ReadBackgroundActivity = "/activity/ReadBackgroundActivity"

    //纯阅读页面
    const val Activity_PureReadBookActivity = "/activity/PureReadBookActivity"

    //搜索webview页面
    const val Activity_SearchWebviewActivity = "/activity/SearchWebviewActivity"

    const val Activity_CommonWebActivity = "/activity/CommonWebActivity"

    const val Activity_BookCacheManagerActivity = "/activity/BookCacheManagerActivity"

    //评论列表页面
    const val Activity_BookCommentListActivity = "/activity/BookCommentListActivity"

    //书籍评论活动页面
    const val Activity_BookCommentActivity = "/activity/BookCommentActivity"
    /**
     * A plain constant like the rest, so nothing in this object ties this route to any build type.
     */
    const val Activity_TestActivity = "/activity/TestActivity"


    //分组书籍列表
    const val Activity_GroupBookListActivity = "/activity/GroupBookListActivity"

    //移动分组
    const val Activity_MovetoGroupActivity = "/activity/MovetoGroupActivity"


}

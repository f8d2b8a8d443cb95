/*
 * Shows a task screen where the user checks in for a streak and claims gold for four tasks:
 * watching live, sharing the app, sending a gift and sending a chat message. initData asks the
 * view model for task info, and the observer in createObserver stores it in now_task, sets each
 * row's text and image and sets the can_* and is_share flags. Each click handler reads those
 * flags, calls the matching view model claim method and, on a non-null result, clears its flag,
 * marks the row, updates gold through Global and shows the award dialog. The observer reads
 * taskBean, which initView assigns from Global, so initView must run before the first data
 * arrives.
 */
package com.zendeno.live.ui.act

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.Global
import com.talvolix.app.base.BaseActivity
import com.talvolix.app.ext.jumpByLoginOr
import com.talvolix.viewmodel.TaskCenterViewModel
import com.zendeno.live.R
import com.zendeno.live.dialog.ShareDialog2
import com.zendeno.live.dialog.TaskDialog
import com.zendeno.live.model.entity.MyTaskBean
import com.zendeno.live.model.entity.TaskInfo
import com.zendeno.live.widget.QuestionProgressBar
import gdut.bsx.share2.Share2
import org.jetbrains.anko.clipboardManager
import org.jetbrains.anko.startActivity
import unnamed.orFalse

class TaskCenterActivity : BaseActivity<TaskCenterViewModel>() {
    /**
     * Read from Global once in initView and not refreshed here; its watch_stages, share_type and
     * talk_type are compared with the server stages on every data emission.
     */
    lateinit var taskBean: MyTaskBean
    /**
     * The can_* flags are set by the observer and set back to false after a successful claim, so a
     * second tap is ignored until the next load sets them again.
     */
    var can_watch = false
    var can_gift = false
    /**
     * True once the user has shared, so the share button claims the award instead of opening the
     * share dialog again.
     */
    var is_share = false
    var can_share = false
    var can_talk = false
    /**
     * Created on first use by showGetDialog and reused for every later award.
     */
    var taskDialog: TaskDialog? = null
    /**
     * Null until the first emission; the watch, gift and talk handlers return early while it is
     * null.
     */
    var now_task: TaskInfo? = null
    override val needLogin: Boolean = true

    override fun initData() {
        mViewModel.getTaskInfo()
    }

    override fun layoutId(): Int {
        return R.layout.activity_question
    }

    override fun initView(savedInstanceState: Bundle?) {
        taskBean = Global.getTaskBean()
        val qpb_time = findViewById<QuestionProgressBar>(R.id.qpb_time)
        qpb_time.setMyProgress(taskBean.watch_type)

        findViewById<ImageView>(R.id.rl_finish).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_sign).setOnClickListener {
            // When the loaded state has checkin 1, the && evaluates the return and the tap does
            // nothing. While now_task is still null the comparison is false, so the check-in
            // request is still sent.
            now_task?.checkin == 1 && return@setOnClickListener
            // 签到
            mViewModel.checkin {

                if (null != it) {
                    setSignDay(it.continuous)
                    val tv_day = findViewById<TextView>(R.id.tv_day)

                    tv_day.text = it.continuous.toString()
                    val iv_sign = findViewById<ImageView>(R.id.iv_sign)
                    iv_sign.setImageResource(R.mipmap.btn_signin_pre)
                    // Marking the local copy blocks a second tap without a reload; the sign image
                    // and day count were already updated from the response just above.
                    now_task?.checkin = 1
                    Global.updateUserInfoGold(it)
                    showGetDialog(it.award.toString(), 1)
                }
            }
        }
        findViewById<ImageView>(R.id.iv_get_watch).setOnClickListener { v ->
            if (now_task == null) return@setOnClickListener
            // A watch_stages below 1 means no stage has been reached, so there is nothing to
            // claim; can_watch is off once the reached stage is claimed.
            if (taskBean.watch_stages < 1 || !can_watch) {
                return@setOnClickListener
            }
            // 观看直播
            mViewModel.getWatchLiveAward(
                taskBean.watch_stages.toString()
            ) {
                if (null != it) {
                    can_watch = false
                    val get_ic = v as ImageView
                    get_ic.setImageResource(R.mipmap.btn_unfinish)

                    val tv_watch_time =
                        findViewById<TextView>(R.id.tv_watch_time)
                    // Shows the stage just claimed, not the server's stage; for example, claiming
                    // with watch_stages 4 shows "(4/10)".
                    tv_watch_time.text = "观看直播(" + taskBean.watch_stages + "/10)"
                    Global.updateUserInfoGold(it)
                    showGetDialog(it.award.toString(), 2)
                }
            }
        }

        // This button has two states. With is_share false a tap opens the share dialog. Once
        // setShared has set is_share and can_share, a tap claims the award.
        findViewById<ImageView>(R.id.iv_get_share).setOnClickListener({ v ->

            if (!is_share) {
                // trimIndent removes the shared indentation, leaving two lines: the promo text and
                // the download URL from the system config.
                val shareMsg = """
                    飞鱼直播-精准足篮赛事，海量足球赛事随意观看！立即下载：
                    ${Global.systemConfig.config.dlWebUrl}
                    """.trimIndent()
                val shareDialog = ShareDialog2.Builder(requireContext())
                shareDialog.create().show()
                shareDialog.setOnShareListener(object : ShareDialog2.OnShareListener {
                    override fun share() {
                        Share2.Builder(requireActivity())
                            .setContentType(
                                "text/plain"
                            )
                            .setTextContent(shareMsg)
                            .setTitle("")
                            .setOnActivityResult(997)
                            .build()
                            .shareBySystem()

                    }

                    override fun copy() {
                        val cm =
                            requireContext().clipboardManager
                        val mClipData = ClipData.newPlainText("Label", shareMsg)
                        cm.setPrimaryClip(mClipData)
                        ToastUtils.showShort("复制成功")
                        // Copying the text counts as sharing, so the button moves straight to its
                        // claim state.
                        setShared()
                    }
                })
            } else {
                // With is_share true but can_share false, the award has already been claimed and
                // the tap does nothing.
                if (can_share) {
                    mViewModel.getShareAward {
                        if (null != it) {
                            can_share = false
                            val get_ic = v as ImageView
                            get_ic.setImageResource(R.mipmap.btn_received)

                            val tv_share =
                                findViewById<TextView>(R.id.tv_share)
                            tv_share.text = "分享APP(1/1)"
                            Global.updateUserInfoGold(it)
                            showGetDialog(it.award.toString(), 2)
                        }
                    }

                }
            }
        })

        findViewById<ImageView>(R.id.iv_get_send).setOnClickListener { v ->
            if (now_task == null) return@setOnClickListener
            // This handler is gated on can_gift, which a claim turns off, and on the loaded stages
            // and award: a gift_stage other than 0 or a gift_award other than 1 blocks the request.
            if (!can_gift) return@setOnClickListener
            if (now_task!!.stages?.gift_stage != 0) return@setOnClickListener

            if (now_task!!.award?.gift_award != 1) return@setOnClickListener

            mViewModel.getSendGiftAward {
                if (null != it) {
                    val get_ic = v as ImageView
                    get_ic.setImageResource(R.mipmap.btn_received)
                    can_gift = false
                    val tv_send = findViewById<TextView>(R.id.tv_send)
                    tv_send.text = "赠送礼物(1/1)"
                    Global.updateUserInfoGold(it)
                    showGetDialog(it.award.toString(), 2)
                }
            }
        }

        findViewById<ImageView>(R.id.iv_get_talk).setOnClickListener { v ->
            if (now_task == null) return@setOnClickListener
            // can_talk is true only when the observer found chat_stage not 1 and
            // taskBean.talk_type equal to 1.
            if (can_talk) {
                mViewModel.getChatAward {
                    if (null != it) {
                        val get_ic = v as ImageView
                        get_ic.setImageResource(R.mipmap.btn_received)
                        can_talk = false
                        val tv_talk = findViewById<TextView>(R.id.tv_talk)
                        tv_talk.text = "发送弹幕(1/1)"
                        Global.updateUserInfoGold(it)
                        showGetDialog(it.award.toString(), 2)
                    }
                }
            }

        }
    }

    override fun createObserver() {
        super.createObserver()
        // Null emissions are ignored. Every other emission rewrites all rows and all flags, so it
        // replaces any state set locally by earlier claims.
        mViewModel.data.observe(this) {
            it ?: return@observe
            now_task = it

            // checkin 1 shows the pressed sign image; any other value shows the image that can be
            // tapped.
            if (it.checkin == 1) {
                val iv_sign = findViewById<ImageView>(R.id.iv_sign)
                iv_sign.setImageResource(R.mipmap.btn_signin_pre)
            } else {
                val iv_sign = findViewById<ImageView>(R.id.iv_sign)
                iv_sign.setImageResource(R.mipmap.btn_signin)

            }
            setSignDay(it.checkin_continuous)
            val tv_day = findViewById<TextView>(R.id.tv_day)
            tv_day.text = it.checkin_continuous.toString()


            // 观看直播
            if (taskBean.watch_stages < 1) {

                val get_ic = findViewById<ImageView>(R.id.iv_get_watch)
                get_ic.setImageResource(R.mipmap.btn_unfinish)
                can_watch = false
                val tv_watch_time =
                    findViewById<TextView>(R.id.tv_watch_time)
                tv_watch_time.text = "观看直播(0/10)"
            } else if (taskBean.watch_stages >= 1) {
                // Reached stage not ahead of the claimed one, so nothing to claim. With both at 10
                // the row shows "(10/10)" and the received image; with both at 3 it shows "(3/10)"
                // and the unfinished image.
                if (taskBean.watch_stages <= it.stages.watch_stage) {
                    can_watch = false
                    if (taskBean.watch_stages == 10) {
                        val tv_watch_time =
                            findViewById<TextView>(R.id.tv_watch_time)
                        tv_watch_time.text = "观看直播(10/10)"

                        val get_ic = findViewById<ImageView>(R.id.iv_get_watch)
                        get_ic.setImageResource(R.mipmap.btn_received)
                    } else {
                        val tv_watch_time =
                            findViewById<TextView>(R.id.tv_watch_time)
                        tv_watch_time.text = "观看直播(" + it.stages.watch_stage + "/10)"
                        val get_ic = findViewById<ImageView>(R.id.iv_get_watch)
                        get_ic.setImageResource(R.mipmap.btn_unfinish)
                    }
                } else if (taskBean.watch_stages > it.stages.watch_stage) {
                    val tv_watch_time =
                        findViewById<TextView>(R.id.tv_watch_time)
                    tv_watch_time.text = "观看直播(" + it.stages.watch_stage + "/10)"
                    can_watch = true
                    val get_ic = findViewById<ImageView>(R.id.iv_get_watch)
                    get_ic.setImageResource(R.mipmap.btn_receive)
                }

            }
            // share_stage 1 means the award was already claimed. is_share is still set to true so
            // a tap goes to the claim branch, which then does nothing because can_share is false.
            if (it.stages.share_stage == 1) {
                val get_ic = findViewById<ImageView>(R.id.iv_get_share)
                get_ic.setImageResource(R.mipmap.btn_received)
                can_share = false

                val tv_share = findViewById<TextView>(R.id.tv_share)
                tv_share.text = "分享APP(1/1)"
                is_share = true
            } else {
                // share_type 1 puts the button straight into its claim state; any other value
                // sends it back to the share-dialog state.
                if (taskBean.share_type == 1) {
                    val get_ic = findViewById<ImageView>(R.id.iv_get_share)
                    get_ic.setImageResource(R.mipmap.btn_receive)
                    val tv_share = findViewById<TextView>(R.id.tv_share)
                    tv_share.text = "分享APP" + "(0/1)"
                    can_share = true
                    is_share = true
                } else {
                    val tv_share = findViewById<TextView>(R.id.tv_share)
                    tv_share.text = "分享APP" + "(0/1)"

                    val iv_get_share = findViewById<ImageView>(R.id.iv_get_share)
                    iv_get_share.setImageResource(R.mipmap.btn_share)
                    can_share = false
                    is_share = false
                }
            }

            // gift_stage 1 shows the gift row as claimed. Otherwise gift_award decides: 0 leaves
            // the row unfinished, and any other value makes it claimable.
            if (it.stages.gift_stage == 1) {
                val get_ic = findViewById<ImageView>(R.id.iv_get_send)
                get_ic.setImageResource(R.mipmap.btn_received)
                can_gift = false
                val tv_send = findViewById<TextView>(R.id.tv_send)
                tv_send.text = "赠送礼物(1/1)"
            } else {
                if (it.award.gift_award == 0) {
                    val tv_send = findViewById<TextView>(R.id.tv_send)
                    tv_send.text = "赠送礼物" + "(0/1)"
                    val get_ic =
                        findViewById<ImageView>(R.id.iv_get_send)
                    get_ic.setImageResource(R.mipmap.btn_unfinish)
                    can_gift = false
                } else {
                    val tv_send = findViewById<TextView>(R.id.tv_send)
                    tv_send.text = "赠送礼物" + "(0/1)"
                    val get_ic = findViewById<ImageView>(R.id.iv_get_send)
                    get_ic.setImageResource(R.mipmap.btn_receive)
                    can_gift = true
                }
            }

            // chat_stage 1 shows the chat row as claimed. Otherwise taskBean.talk_type 1 makes it
            // claimable, and any other value leaves it unfinished.
            if (it.stages.chat_stage == 1) {
                val get_ic = findViewById<ImageView>(R.id.iv_get_talk)
                get_ic.setImageResource(R.mipmap.btn_received)
                can_talk = false
                val tv_talk = findViewById<TextView>(R.id.tv_talk)
                tv_talk.text = "发送弹幕(1/1)"
            } else {
                if (taskBean.talk_type == 1) {
                    val tv_talk = findViewById<TextView>(R.id.tv_talk)
                    tv_talk.text = "发送弹幕" + "(0/1)"
                    val iv_get_talk = findViewById<ImageView>(R.id.iv_get_talk)
                    iv_get_talk.setImageResource(R.mipmap.btn_receive)
                    can_talk = true
                } else {
                    val tv_talk = findViewById<TextView>(R.id.tv_talk)
                    tv_talk.text = "发送弹幕" + "(0/1)"
                    val iv_get_talk = findViewById<ImageView>(R.id.iv_get_talk)
                    iv_get_talk.setImageResource(R.mipmap.btn_unfinish)
                    can_talk = false
                }
            }
        }
    }

    /**
     * Streak values 0 through 7 each pick a day image. Any other value, such as 8 or a negative
     * number, leaves the current image unchanged.
     */
    private fun setSignDay(signDay: Int) {
        when (signDay) {
            0 -> findViewById<ImageView>(R.id.iv_sign_day)
                .setImageResource(R.mipmap.day_0)
            1 -> findViewById<ImageView>(R.id.iv_sign_day)
                .setImageResource(R.mipmap.day_1)
            2 -> findViewById<ImageView>(R.id.iv_sign_day)
                .setImageResource(R.mipmap.day_2)
            3 -> findViewById<ImageView>(R.id.iv_sign_day)
                .setImageResource(R.mipmap.day_3)
            4 -> findViewById<ImageView>(R.id.iv_sign_day)
                .setImageResource(R.mipmap.day_4)
            5 -> findViewById<ImageView>(R.id.iv_sign_day)
                .setImageResource(R.mipmap.day_5)
            6 -> findViewById<ImageView>(R.id.iv_sign_day)
                .setImageResource(R.mipmap.day_6)
            7 -> findViewById<ImageView>(R.id.iv_sign_day)
                .setImageResource(R.mipmap.day_7)
        }
    }

    /**
     * type is 1 for a check-in award and 2 for the other task awards. If the dialog is already
     * showing, the new award is not shown at all and is not queued.
     */
    private fun showGetDialog(award: String, type: Int) {
        if (taskDialog == null) {
            taskDialog = TaskDialog(requireContext())
        }
        if (taskDialog?.isShowing.orFalse().not()) {
            taskDialog?.imageType = type
            taskDialog?.setAward(award)
            taskDialog?.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 997 is the request code of the system share sheet
        if (requestCode == 997 && resultCode == RESULT_CANCELED) {
            setShared()
        }
    }

    /**
     * Stores the shared state in Global and switches the share button to its claim state. It is
     * reached from the copy action and from the share sheet's result.
     */
    private fun setShared() {
        Global.setShared()
        can_share = true
        val get_ic = findViewById<ImageView>(R.id.iv_get_share)
        get_ic.setImageResource(R.mipmap.btn_receive)
        is_share = true
    }
    companion object {
        /**
         * Starts this screen through jumpByLoginOr. If the context it passes to the lambda is
         * null, the safe call starts nothing.
         */
        fun nav(context: Context){
            context.jumpByLoginOr {
                it?.startActivity<TaskCenterActivity>()
            }
        }
    }

}

/*
 * Creates or edits a shipping address. The address comes from the "editaddress" argument, or is a
 * new empty one when none is passed. The form is filled from that address. On submit, the text
 * fields are copied back into the address and checked. The view model then adds it when it has no
 * id, or edits it otherwise. Province, city and district names are read from a bundled JSON asset
 * on a background thread and published on the main thread. The area picker reads those lists and
 * writes the chosen names straight into the same address object.
 */
package com.zendeno.live.ui.act.shop

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.viewmodel.MallViewModel
import com.zendeno.live.R
import com.zendeno.live.model.entity.Address
import com.zendeno.live.model.entity.JsonBean
import java.io.InputStreamReader
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity

class EditMyAddressActivity : BaseTitleActivity<MallViewModel>() {

    companion object {
        /**
         * Passing no address (null) opens the form in create mode, because the lazy mAddress then
         * falls back to a fresh Address whose id is empty.
         */
        fun nav(context: Context, address: Address? = null) =
                context.startActivity<EditMyAddressActivity>(
                        "editaddress" to address
                )
    }

    /**
     * The three picker levels are index-aligned: options2Items[i] holds the cities of province i,
     * and options3Items[i][j] holds the districts of city j in that province. They stay empty
     * until initAddressData publishes them.
     */
    private var options1Items: List<String> = arrayListOf()
    private var options2Items: List<List<String>> = arrayListOf()
    private var options3Items: List<List<List<String>>> = arrayListOf()

    /**
     * A non-null result counts as success: it shows a toast and closes the screen. A null result
     * leaves the user on the form with their input intact.
     */
    val callback: (Any?) -> Unit = {
        if (it != null) {
            ToastUtils.showShort("完成")
            finish()
        }
    }
    /**
     * Address is read back as a Serializable and may be absent. The `?: Address()` fallback is
     * what lets the same screen serve both create and edit.
     */
    private val mAddress by lazy {
        requireArguments().getSerializable("editaddress") as Address? ?: Address()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("新建收获地址")
        findViewById<EditText>(R.id.et_name).setText(mAddress.name)
        findViewById<EditText>(R.id.et_phone).setText(mAddress.mobile)
        findViewById<TextView>(R.id.tv_area).text = mAddress.contentSt
        findViewById<TextView>(R.id.tv_area).setTextColor(resources.getColor(R.color.black))
        findViewById<EditText>(R.id.et_address).setText(mAddress.address)
        // The default flag is an int, where 1 means default and every other value leaves the
        // switch off.
        findViewById<SwitchCompat>(R.id.sb_default).isChecked = mAddress.is_default() == 1
        findViewById<TextView>(R.id.tv_area).setOnClickListener {
            showPickerView()
        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            mAddress.name = findViewById<EditText>(R.id.et_name).text.toString()
            mAddress.mobile = findViewById<EditText>(R.id.et_phone).text.toString()
            mAddress.address = findViewById<EditText>(R.id.et_address).text.toString()
            // The default flag is written only after validation passes, so a rejected submit
            // changes name, mobile and address but not is_default.
            if (mAddress.isSatisfied()) {
                mAddress.set_default(if (findViewById<SwitchCompat>(R.id.sb_default).isChecked) 1 else 0)
                // The choice between create and update rests only on the id: a null or empty id is
                // sent to addAddress, and anything else to editAddress.
                if (mAddress.id.isNullOrEmpty()) {
                    mViewModel.addAddress(mAddress, callback)
                } else {
                    mViewModel.editAddress(mAddress, callback)
                }
            } else {
                ToastUtils.showShort("请填写完整资料,再提交")
            }

        }
    }

    override fun initData() {
        super.initData()
        // Parsing the asset runs off the main thread. Until it finishes, opening the picker shows
        // empty lists.
        doAsync {
            initAddressData()
        }
    }

    override fun contentLayoutId(): Int {
        return R.layout.activity_edit_address
    }

    private fun showPickerView() {
        //条件选择器初始化
        val pvOptions: OptionsPickerView<String> = OptionsPickerBuilder(requireContext()) { options1, options2, options3, _ ->
            mAddress.province = options1Items[options1]
            // The getOrNull chains turn a province with no cities, or a city with no districts,
            // into an empty string instead of an index exception.
            mAddress.city = options2Items.getOrNull(options1)?.getOrNull(options2) ?: ""
            mAddress.district = options3Items.getOrNull(options1)?.getOrNull(options2)?.getOrNull(options3) ?: ""
            findViewById<TextView>(R.id.tv_area).text = mAddress.contentSt
            findViewById<TextView>(R.id.tv_area).setTextColor(resources.getColor(R.color.black))
        }
                .setTitleText("城市选择")
                .setDecorView(requireActivity().window.decorView.findViewById<View>(android.R.id.content) as ViewGroup)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build<String>()
        // A new picker is built on every tap and given whatever lists are current at that moment.
        pvOptions.setPicker(options1Items, options2Items, options3Items)
        pvOptions.show()
    }


    private fun initAddressData() {
        val inputStream = requireContext().assets.open("province.json")
        val inputReader = InputStreamReader(inputStream, Charsets.UTF_8)
        val wholeBufferReader = inputReader.buffered()
        // Closing the reader closes the asset stream under it.
        val whole = wholeBufferReader.use { it.readText() }
        // If Gson returns null for the asset, the next line substitutes an empty list, so all
        // three levels end up empty rather than failing.
        val datas = GsonUtils.fromJson<ArrayList<JsonBean>>(whole, GsonUtils.getListType(JsonBean::class.java))
        val jsonBean = datas ?: arrayListOf()
        //遍历解析 省份城市区
        // The levels are built here and handed to the picker together on the main thread, so a
        // tap during the load never sees them half filled.
        val options1Items = jsonBean.map { it.name ?: "" }
        val options2Items = arrayListOf<List<String>>()
        val options3Items = arrayListOf<List<List<String>>>()

        // Each province appends exactly one entry to both lists, even when its city list is null,
        // so the indices keep matching options1Items. For example, a province whose two cities
        // have three and zero districts yields [c1, c2] and [[a, b, c], []].
        for (i in jsonBean.indices) { //遍历省份
            val cityList = ArrayList<String>() //该省的城市列表（第二级）
            val province_AreaList = ArrayList<List<String>>() //该省的所有地区列表（第三级）
            val cities = jsonBean[i].city
            if (cities != null) {
                for (j in cities.indices) { //遍历该省份的所有城市
                    val cityName: String? = cities[j].name
                    cityList.add(cityName ?: "") //添加城市
                    val city_AreaList = ArrayList<String>() //该城市的所有地区列表
                    val areaList: List<String>? = cities[j].area
                    if (areaList != null) {
                        city_AreaList.addAll(areaList)
                    }
                    province_AreaList.add(city_AreaList) //添加该省所有地区数据
                }
            }
            /**
             * 添加城市数据
             */
            options2Items.add(cityList)
            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList)
        }
        // The three finished lists are swapped in together on the main thread, which is where the
        // picker reads them.
        runOnUiThread {
            this.options1Items = options1Items
            this.options2Items = options2Items
            this.options3Items = options3Items
        }
    }

}

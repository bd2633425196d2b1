/*
 * Shows a paged game list for one class, filled by the getUpClassifyGameList request. start()
 * packs class id, id, title and type into the Intent, initIntentData reads them back, initToolbar
 * shows the title, and onCreate attaches a UpGameListAdapter to the recycler. Refresh resets mPage
 * to 1 and load-more keeps the current mPage; both call loadData, whose callback replaces or
 * appends items and advances mPage after each non-null reply.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanGameList
import com.a3733.gamebox.databinding.ActivityUpRecycleBinding

class UpOnlineClassifyListActivity : BaseVBRecyclerActivity<ActivityUpRecycleBinding>() {
    var classId: String? = null
    var id: String? = null
    var title: String? = null
    /**
     * Decides which request field carries id: 1 sends it as the category, 2 as the type, and any
     * other value sends both as empty strings.
     */
    var type: Int? = 0
    lateinit var mAdapter: UpGameListAdapter

    companion object {
        fun start(context: Context, classId: String?, id: String?, title: String?, type: Int) {
            val intent = Intent(context, UpOnlineClassifyListActivity::class.java)
            intent.putExtra("class_id", classId)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_up_recycle
    }

    override fun initIntentData() {
        val intent: Intent? = intent
        if (intent != null) {
            classId = intent.getStringExtra("class_id")
            id = intent.getStringExtra("id")
            title = intent.getStringExtra("title")
            // A missing "type" extra gives 0, so id goes into neither request field.
            type = intent.getIntExtra("type", 0)
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        mToolbar?.setTextTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        setToolbarLineViewVisibility(8)
        container.setBackgroundResource(R.color.transparent)
        mAdapter = UpGameListAdapter(mActivity)
        recyclerView.setAdapter(mAdapter)

    }

    override fun onRefresh() {
        mPage = 1
        loadData()
    }

    override fun onLoadMore() {
        loadData()
    }


    fun loadData() {
        // Example: type 2 with id "7" sends category "" and type "7".
        val category = if (type == 1) id else ""
        val type = if (type == 2) id else ""
        HttpApi.getInstance().getUpClassifyGameList(classId, category, type, mPage, "", this,
                object : ResponseListener<JBeanGameList>() {
                    override fun onOk(bean: JBeanGameList?) {
                        if (bean == null) {
                            // A null bean is reported as a failure with code 0 and an empty
                            // message, and mPage is not advanced.
                            recyclerView.onNg(0, "")
                            return
                        }
                        val data: JBeanGameList.DataBean? = bean.data
                        // Only the first page (mPage == 1) replaces the adapter's items; later
                        // pages are appended.
                        mAdapter.addItems(data?.list, mPage == 1)
                        val list = data?.list
                        // Passes false when the page is null or empty and true otherwise.
                        recyclerView.onOk(!(list == null || list.isEmpty()), null)
                        // mPage moves forward only after a non-null reply, so after a failure the
                        // next load-more asks for the same page again.
                        mPage++
                    }

                    override fun onNg(errCode: Int, errMsg: String) {
                        recyclerView.onNg(errCode, errMsg)
                    }
                })
    }
}

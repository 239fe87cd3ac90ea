/*
 * Reuses the hotel detail screen for a goods item by overriding its four hooks: goods comment
 * type, a PGood presenter, order type 3 on the preorder page and its own share title.
 */
package com.velsalia.www.zhanghome.activity;

import com.velsalia.www.zhanghome.Common;
import com.velsalia.www.zhanghome.interfaces.IGoodView;
import com.velsalia.www.zhanghome.presenter.PGood;

/**
 * 商品详情：与酒店详情相同的网页、评论、预订和分享
 */
public class GoodActivity extends HotelActivity implements IGoodView {
    private PGood pGood;

    @Override
    protected int commentType() {
        return Common.COMT_TYPE_GOOD;
    }

    @Override
    protected void initPresenter() {
        pGood = new PGood(this, item_id);
    }

    @Override
    protected int orderType() {
        return 3;
    }

    @Override
    protected String shareTitle() {
        return "商品分享";
    }
}

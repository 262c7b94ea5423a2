/*
 * Drives a scan-to-sort screen. Each scanned barcode is looked up for the current owner, and the
 * goods are placed into numbered groups that are shown and announced by voice. A good joins a
 * non-full group that already holds the same skuId, or one whose goods pass every checked grouping
 * condition; otherwise a new group is opened, up to maxNumber. groupList, goodsNum,
 * conditionBeanList and maxNumber are shared state: init loads them, onRestart reloads the
 * conditions and clears the groups when they changed, and reset empties the groups on owner
 * switch, reset or submit. When a lookup returns several goods, the user may pick one on a
 * selection screen, and the choice arrives in onActivityResult.
 */
package com.example.distribution.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.activity.bulksorting.BulkSortingSetActivity;
import com.example.distribution.bean.bulksorting.BulkGoodsBean;
import com.example.distribution.bean.bulksorting.GroupListBean;
import com.example.distribution.bean.bulksorting.GroupingConditionCache;
import com.example.distribution.model.BulkSortingModel;
import com.example.distribution.view.BulkSortingView;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.cache.PickSetCache;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 散货分拣主界面Presenter
 */
public class BulkSortingPresenter extends BasePresenter<BulkSortingView> implements View.OnClickListener {

    /**
     * Only getGoodsDetail uses this, to look up goods by barcode and owner; it is set once in the
     * constructor.
     */
    private final BulkSortingModel bulkSortingModel;
    /**
     * 货主id
     */
    private String ownerId = "";

    /**
     * 散货分拣 列表
     */
    private List<GroupListBean> groupList;

    /**
     * 已分拣的商品数量
     */
    private int goodsNum = 0;

    /**
     * Set and consumed within onRestart and cleared right after reset runs, so it never carries
     * over from one restart to the next.
     */
    private boolean hasReset;

    /**
     * 分组条件集合
     */
    private List<GroupingConditionBean> conditionBeanList;
    /**
     * 最多可以分的组数
     */
    private int maxNumber;
    /**
     * 货主列表
     */
    private List<UserOwnerBean> ownerList;
    /**
     * 商品配置
     */
    private GoodsAttrSetResult config;
    /**
     * 图片url
     */
    private String imageUrl;
    /**
     * 根据条码查询到的商品信息
     */
    private List<BulkGoodsBean> searchGoodsList;

    public BulkSortingPresenter(BulkSortingModel bulkSortingModel) {
        this.bulkSortingModel = bulkSortingModel;
    }

    /**
     * Must run before any scan or click. It creates groupList and searchGoodsList and loads the
     * conditions, group limit and display config that sortingGoods and initGoods read.
     */
    @Override
    public void init() {
        groupList = new ArrayList<>();
        searchGoodsList = new ArrayList<>();
        conditionBeanList = new ArrayList<>();
        conditionBeanList = GroupingConditionCache.getGroupingCondition();
        // The cap that groupList.size() is compared against before a new group may be opened.
        maxNumber = PickSetCache.getPickSetBean().getGroupGpperLimit();
        config = GoodsAttrSetManager.getInstance().getAllConfig();
        // The right button opens the settings screen; coming back from it triggers onRestart,
        // which picks up changed grouping conditions and a changed limit.
        getView().addRightButton(R.mipmap.common_ic_set_blank, (view) -> getView().getActivity().startActivity(new Intent(getView().getActivity(), BulkSortingSetActivity.class)));

        ownerList = OwnerUtil.getAllOwner();
        // The owner selector is shown only when there is more than one owner to pick from.
        if (ownerList.size() > 1) {
            getView().getLayoutOwner().setVisibility(View.VISIBLE);
        } else {
            getView().getLayoutOwner().setVisibility(View.GONE);
        }

        // Defaults to the logged-in member. The loop below shows the name of the owner whose id
        // matches, and keeps the member name when no owner matches.
        ownerId = DFCacheHelper.getMemberId();
        String memberName = DFCacheHelper.getMemberName();

        if (ownerList != null) {
            for (UserOwnerBean bean : ownerList) {
                if (ObjectUtil.equals(ownerId, bean.getId())) {
                    memberName = bean.getName();
                }
            }
        }

        getView().getTvOwnerName().setText(StringUtil.val(memberName));

        getView().getLayoutOwner().setOnClickListener(this);
        getView().getTvReset().setOnClickListener(this);
        getView().getTvSign().setOnClickListener(this);
        getView().getIvGoods().setOnClickListener(this);
        getView().getBtnSubmit().setOnClickListener(this);

        // A non-empty scan starts a lookup and clears the field so the next scan starts empty;
        // empty input is ignored.
        getView().getScanEditText().setOnScanListener(s -> {
            if (!TextUtils.isEmpty(s)) {
                getGoodsDetail(s);
                getView().getScanEditText().setText("");
            }
            return false;
        });
    }

    /**
     * Compares the conditions held since init or the last restart with the cached ones before
     * reloading them. Reloading first would compare the cache with itself and never reset. Any
     * change clears all groups, because groups built under the old conditions no longer apply.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (!checkDiffrent(conditionBeanList, GroupingConditionCache.getGroupingCondition())) {
            hasReset = true;
        }
        if (hasReset) {
            reset();
            hasReset = false;
        }
        conditionBeanList = GroupingConditionCache.getGroupingCondition();
        maxNumber = PickSetCache.getPickSetBean().getGroupGpperLimit();
    }

    /**
     * 遍历比较两个集合中的数据是否完全一样
     */
    private boolean checkDiffrent(List<GroupingConditionBean> oldGroupingCondition, List<GroupingConditionBean> newGroupingCondition) {
        // Returns true when each old condition, serialized with Gson, appears as a substring of
        // the serialized new list, so true means no old entry changed. An empty old list returns
        // true, and entries present only in the new list do not make it return false.
        for (GroupingConditionBean oldBean : oldGroupingCondition) {
            if (!GsonUtil.gsonString(newGroupingCondition).contains(GsonUtil.gsonString(oldBean))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.layout_owner) {
            DialogUtil.ownerPopupNew(ownerList, getView().getTvOwnerName(), getView().getTvOwnerName().getWidth(), bean -> {
                // Picking a different owner clears the groups. When goods were already sorted, the
                // switch and reset happen only inside the confirm callback. Picking the same owner
                // only refreshes the shown name.
                if (!ObjectUtil.equals(ownerId, bean.getId())) {
                    if (goodsNum > 0) {
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_shipper_switching_tips), view1 -> {
                            Util.playSuccess();
                            getView().getTvOwnerName().setText(StringUtil.val(bean.getName()));
                            ownerId = bean.getId();
                            reset();
                        });
                    } else {
                        Util.playSuccess();
                        getView().getTvOwnerName().setText(StringUtil.val(bean.getName()));
                        ownerId = bean.getId();
                        reset();
                    }
                } else {
                    Util.playSuccess();
                    getView().getTvOwnerName().setText(StringUtil.val(bean.getName()));
                    ownerId = bean.getId();
                }
            });
        } else if (i == R.id.tv_reset) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_bulk_sorting_reset_prompt), view12 -> {
                Util.playSuccess();
                reset();
            });
        } else if (i == R.id.iv_goods) {
            // Opens the large image URL stored by the last initGoods call; imageUrl stays null
            // until some goods have been shown.
            ShowImageActivity.startActivity(getView().getActivity(), imageUrl);

        } else if (i == R.id.btn_submit) {
            // Submit only clears local state and shows a toast; this handler sends no request.
            reset();
            ToastUtil.toastSuccess(Util.getString(R.string.dis_sorting_completed));

        } else if (i == R.id.tv_sign) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_marker_full_prompt), v -> {
                getView().getTvSign().setVisibility(View.GONE);
                // The label holds the group number from the last hintGoodsGroup call. Group N sits
                // at index N-1 because groups are numbered size()+1 when appended and are only
                // ever cleared all at once by reset.
                int groupNumber = NumberUtil.parseInt(getView().getTvGroupNumber().getText().toString());
                groupList.get(groupNumber - 1).setFull(true);
            });
        }

        super.onClick(view);
    }

    /**
     * 查询商品信息
     */
    private void getGoodsDetail(String skuBarcode) {
        getView().showProgress(true);
        // The response is handled only when its code is 200; any other code does nothing here
        // except hide the progress indicator in onComplete.
        bulkSortingModel.getGoodsDetail(skuBarcode, ownerId, new DFHttpCallBack<DFResponse<List<BulkGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<BulkGoodsBean>> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    searchGoodsList = response.getResult().getData();
                    if (searchGoodsList != null && !searchGoodsList.isEmpty()) {
                        // A single result is sorted directly. With several results,
                        // SelectGoodsActivity opens only if at least one has a main barcode;
                        // otherwise the first result is used. searchGoodsList is kept so
                        // onActivityResult can find the chosen item.
                        if (searchGoodsList.size() == 1) {
                            sortingGoods(searchGoodsList.get(0));
                        } else {
                            boolean hasMainBarcode = false;
                            for (BulkGoodsBean bean : searchGoodsList) {
                                if (!TextUtils.isEmpty(bean.getMainBarcode())) {
                                    hasMainBarcode = true;
                                }
                            }
                            if (hasMainBarcode) {
                                SelectGoodsActivity.start(getView().getActivity(), searchGoodsList);
                            } else {
                                sortingGoods(searchGoodsList.get(0));
                            }
                        }
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_please_scan_correct_barcode));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Errors show a toast without speech, while the success path plays a sound.
                ToastUtil.toastFailNoSpeak(msg);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the goods selection result. The chosen skuId comes from the SELECT_GOODS
        // extra and is matched against the list from the last lookup, and each matching entry is
        // sorted.
        if (resultCode == Activity.RESULT_OK && requestCode == StringKey.REQUESTCODE) {
            String skuId = data.getStringExtra("SELECT_GOODS");
            for (BulkGoodsBean bean : searchGoodsList) {
                if (bean.getSkuId().equals(skuId)) {
                    sortingGoods(bean);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 重置
     */
    private void reset() {
        // Clears both counters, hides the goods panel and drops all groups, so numbering restarts
        // at 1 on the next scan. The conditions, owner and maxNumber are left unchanged.
        getView().getTvGroupNum().setText("");
        getView().getTvGoodsNum().setText("");
        getView().getLayout().setVisibility(View.GONE);
        goodsNum = 0;
        groupList.clear();
    }


    /**
     * 商品分拣实现方法
     */
    private void sortingGoods(BulkGoodsBean bulkGoodsBean) {
        // The scan is counted before it is placed.
        goodsNum++;
        //分组集合为空
        boolean isFirst = groupList.isEmpty();
        // The first good after a reset always opens group 1.
        if (isFirst) {
            GroupListBean groupListBean = new GroupListBean();
            groupListBean.setGroupNumber(1);//第一组
            groupListBean.setFull(false);
            //将第一个商品加入集合
            List<BulkGoodsBean> groupGoodsList = new ArrayList<>();

            groupGoodsList.add(bulkGoodsBean);
            groupListBean.setGoodsList(groupGoodsList);
            groupList.add(groupListBean);
            hintGoodsGroup(groupListBean);
        } else {
            boolean isGroup = false;
            // Each group is checked first for the same skuId and then, if nothing has matched yet,
            // by the grouping conditions against each of its goods; full groups are skipped. The
            // loop does not stop at a match, so isGroup set by an earlier group also skips the
            // condition check for later groups.
            for (GroupListBean groupListBean : groupList) {
                for (BulkGoodsBean goodsBean : groupListBean.getGoodsList()) {
                    //如果集合中相同的商品，并且这一组没有满
                    if (!groupListBean.isFull() && bulkGoodsBean.getSkuId().equals(goodsBean.getSkuId())) {
                        hintGoodsGroup(groupListBean);
                        isGroup = true;
                    }
                }
                if (!isGroup) {
                    for (BulkGoodsBean goodsBean : groupListBean.getGoodsList()) {
                        if (!groupListBean.isFull() && sortingByGrouping(bulkGoodsBean, goodsBean)) {
                            hintGoodsGroup(groupListBean);
                            isGroup = true;
                        }
                    }
                }
            }
            if (!isGroup) {
                // Example: with maxNumber 3 and three groups, an unmatched item is refused with a
                // toast. The method returns before initGoods, so the panel and counters still show
                // the previous item.
                if (groupList.size() >= maxNumber) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_the_number_of_groupings_is_full));
                    return;
                }
                GroupListBean groupListBean = new GroupListBean();
                // New group numbers follow the list size, so the fourth group gets 4; this keeps
                // number N at index N-1 for the mark-full handler.
                groupListBean.setGroupNumber(groupList.size() + 1);
                List<BulkGoodsBean> groupGoodsList = new ArrayList<>();
                groupGoodsList.add(bulkGoodsBean);
                groupListBean.setGoodsList(groupGoodsList);
                groupList.add(groupListBean);
                hintGoodsGroup(groupListBean);
            }
        }
        initGoods(bulkGoodsBean);
    }

    /**
     * 展示并语音提示组号
     *
     * @param groupListBean 分组
     */
    private void hintGoodsGroup(GroupListBean groupListBean) {
        // The group number is both shown and spoken. The mark-full button is offered only while
        // the group is not yet full.
        getView().getTvGroupNumber().setText(groupListBean.getGroupNumber() + "");
        DFSpeeckUtil.speeck(groupListBean.getGroupNumber() + "   " + Util.getString(R.string.dis_number));
        if (groupListBean.isFull()) {
            getView().getTvSign().setVisibility(View.GONE);
        } else {
            getView().getTvSign().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 商品信息初始化
     */
    private void initGoods(final BulkGoodsBean bulkGoodsBean) {
        // Field visibility follows the config loaded in init, so init must have run first.
        getView().getLayout().setVisibility(View.VISIBLE);

        getView().getTvIvBarcode().setVisibility(config.isShowBarcode() ? View.VISIBLE : View.GONE);
        getView().getTvGoodsBarcode().setVisibility(config.isShowBarcode() ? View.VISIBLE : View.GONE);
        getView().getTvSpecGoods().setVisibility(config.isShowSpec() ? View.VISIBLE : View.GONE);
        getView().getTvGoodUnit().setVisibility(config.isShowUnit() ? View.VISIBLE : View.GONE);
        getView().getTvGoodsCount().setVisibility(config.isShowNo() ? View.VISIBLE : View.GONE);
        getView().getIvGoods().setVisibility(config.isShowImage() ? View.VISIBLE : View.GONE);
        getView().getTvGoodName().setVisibility(config.isShowName() ? View.VISIBLE : View.GONE);

        //主条码赋值
        GoodsAttrShowUtil.mainBarcode(getView().getTvMainBarcode(), bulkGoodsBean.getMainBarcode(), config.isShowMainBarcode());
        getView().getTvGoodsBarcode().setText(bulkGoodsBean.getSkuBarcode());
        ImageUtil.setImage(getView().getIvGoods(), ImageBeanUtil.getUrl(bulkGoodsBean.getImgUrlDTO()));
        // The large image URL is kept so a tap on the image can open it.
        imageUrl = ImageBeanUtil.getLargeUrl(bulkGoodsBean.getImgUrlDTO());

        getView().getTvGoodName().setText(Util.getText(bulkGoodsBean.getGoodsName()));
        getView().getTvSpecGoods().setText(Util.getString(R.string.dis_specs) + Util.getText(bulkGoodsBean.getSkuName()));
        getView().getTvGoodUnit().setText(Util.getString(R.string.dis_company) + Util.getText(bulkGoodsBean.getUnitName()));
        getView().getTvGoodsCount().setText(Util.getString(R.string.dis_numbering) + Util.getText(bulkGoodsBean.getGoodsNo()));

        // Shows the current group count and the running goods count.
        getView().getTvGroupNum().setText(groupList.size() + "");
        getView().getTvGoodsNum().setText(goodsNum + "");
    }

    /**
     * 分组条件
     *
     * @return 至少勾选了一个分组条件且全部满足时返回true
     */
    private boolean sortingByGrouping(BulkGoodsBean goodsBean, BulkGoodsBean bean) {
        // Returns true only when at least one condition is checked and every checked one passes;
        // goodsBean is the scanned item and bean is a member of the group. Example: with only the
        // brand condition checked, scanned brand 7 against member brand 7 gives true, and brand 9
        // gives false. With nothing checked the result is always false, so only same-skuId
        // matching applies.
        boolean hasCheckedCondition = false;
        boolean isMatch = true;
        for (GroupingConditionBean groupingConditionBean : conditionBeanList) {
            //设置缓存分组条件
            if (TextUtils.isEmpty(groupingConditionBean.getGroupTag())) {
                // Tags the whole list by position. The current entry is one of those same objects,
                // so it has a tag by the time the switch reads it.
                setCacheTag();
            }
            if (groupingConditionBean.isCheck()) {
                hasCheckedCondition = true;
                switch (groupingConditionBean.getGroupTag()) {
                    //相同管理标签
                    case "\u76f8\u540c\u7ba1\u7406\u6807\u7b7e":
                        // For tag data, flag data and channel id, an empty value on the scanned
                        // item counts as a match. Category, brand and warea id must be equal.
                        if (!TextUtils.isEmpty(goodsBean.getTagData()) &&
                                !ObjectUtil.equals(goodsBean.getTagData(), bean.getTagData())) {
                            isMatch = false;
                        }
                        break;
                    //相同分类
                    case "\u76f8\u540c\u5206\u7c7b":
                        if (goodsBean.getCateId() != bean.getCateId()) {
                            isMatch = false;
                        }
                        break;
                    //相同品牌
                    case "\u76f8\u540c\u54c1\u724c":
                        if (goodsBean.getBrandId() != bean.getBrandId()) {
                            isMatch = false;
                        }
                        break;
                    //相同库区
                    case "\u76f8\u540c\u5e93\u533a":
                        if (!ObjectUtil.equals(goodsBean.getWareaId(), bean.getWareaId())) {
                            isMatch = false;
                        }
                        break;
                    //相同标记
                    case "\u76f8\u540c\u6807\u8bb0":
                        if (!TextUtils.isEmpty(goodsBean.getFlagData()) &&
                                !ObjectUtil.equals(goodsBean.getFlagData(), bean.getFlagData())) {
                            isMatch = false;
                        }
                        break;
                    //相同通道
                    case "\u76f8\u540c\u901a\u9053":
                        if (!TextUtils.isEmpty(goodsBean.getChannelId()) &&
                                !ObjectUtil.equals(goodsBean.getChannelId(), bean.getChannelId())) {
                            isMatch = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return hasCheckedCondition && isMatch;
    }

    /**
     * 按顺序为分组条件设置标签
     */
    private void setCacheTag() {
        // Positions 0 to 5 get the tags whose cases in sortingByGrouping compare, in order, brand
        // id, category id, tag data, flag data, warea id and channel id. Tags already set are
        // overwritten, and entries past index 5 keep their tag.
        for (int i = 0; i < conditionBeanList.size(); i++) {
            GroupingConditionBean groupingConditionBean = conditionBeanList.get(i);
            switch (i) {
                //相同品牌
                case 0:
                    groupingConditionBean.setGroupTag("\u76f8\u540c\u54c1\u724c");
                    break;
                //相同分类
                case 1:
                    groupingConditionBean.setGroupTag("\u76f8\u540c\u5206\u7c7b");
                    break;
                //相同管理标签
                case 2:
                    groupingConditionBean.setGroupTag("\u76f8\u540c\u7ba1\u7406\u6807\u7b7e");
                    break;
                //相同标记
                case 3:
                    groupingConditionBean.setGroupTag("\u76f8\u540c\u6807\u8bb0");
                    break;
                //相同库区
                case 4:
                    groupingConditionBean.setGroupTag("\u76f8\u540c\u5e93\u533a");
                    break;
                //相同通道
                case 5:
                    groupingConditionBean.setGroupTag("\u76f8\u540c\u901a\u9053");
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Runs a form screen for creating a project or editing an existing one, with a name, logo, region,
 * industry, intro, contact fields and up to a few project pictures. onCreate binds the views and
 * creates the presenter. If the intent carries a Project, setInfo fills the form from it and
 * builds a strip of removable thumbnails from its image URLs. Logo, city, industry and picture
 * choices come back through onActivityResult and update the text views, logoPath and imgPathList.
 * The title-bar button checks the required fields and passes logoPath and imgPathList to the
 * presenter, while the remove button asks for confirmation and then deletes by proj_id.
 */
package com.velsalia.www.zhanghome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.bean.Business;
import com.velsalia.www.zhanghome.bean.Project;
import com.velsalia.www.zhanghome.imagechoose.ImagePagerActivity;
import com.velsalia.www.zhanghome.imagechoose.utils.ImageLoader;
import com.velsalia.www.zhanghome.interfaces.IAddBusinessView;
import com.velsalia.www.zhanghome.model.MSelect;
import com.velsalia.www.zhanghome.presenter.PAddBusiness;
import com.velsalia.www.zhanghome.utils.ImgSelectUtils;
import com.velsalia.www.zhanghome.utils.LoadImages;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.TempActivityManager;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.view.TitleBar;

import java.util.ArrayList;

public class AddBusinessActivity extends BaseActivity implements IAddBusinessView, View.OnClickListener, TitleBar.RightButtonListener {
    private TitleBar titleBar;
    private EditText edt_name, edt_company, edt_intro, edt_co_position, edt_co_phone, edt_co_website, edt_co_wechat;
    private ImageView iv_logo, iv_co_pic;
    private TextView tv_area, tv_industry;
    private PAddBusiness pAddBusiness;
    /**
     * Request codes for the logo and picture pickers; they differ from the 22 and 33 used for city
     * and industry, so onActivityResult can route each result by its code alone.
     */
    private final int IMG_LOGO = 101, IMG_PROJ = 105;
    private String logoPath;
    /**
     * Holds remote URLs from an edited project and local picker paths, in the same order as the
     * thumbnails in ll_ata_image, so indexOf gives a thumbnail's position for the image viewer.
     */
    private ArrayList imgPathList;  //  简介图片路劲
    private MSelect mSelect;
    private LinearLayout ll_ata_image;
    private Button btn_remove;
    private Project project;
    /**
     * Stays 0 when no project was passed in; getBusiness and remove send it unchanged.
     */
    private int proj_id;
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_business);
        bindViews();
        pAddBusiness = new PAddBusiness(this);
        imgPathList = new ArrayList();
        mSelect = new MSelect();

        // Null when creating a new project, in which case the form starts empty.
        project = (Project) getIntent().getParcelableExtra("project");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // Edit mode registers with TempActivityManager, shows the delete button and retitles the
        // screen.
        if (isEdit) {
            TempActivityManager.addActivity(this);
            btn_remove.setVisibility(View.VISIBLE);
            titleBar.setTitle("编辑项目");
        }

        if (project != null) {
            proj_id = project.getProj_id();
            setInfo();
        }

    }

    /**
     * Copies the project into the form, using the same field mapping that getBusiness reads back:
     * city goes to tv_area and proj_area goes to tv_industry. logoPath takes the stored image URL,
     * so saving passes the logo check without picking a new logo.
     */
    private void setInfo() {
        edt_name.setText(project.getProj_name());
        logoPath = project.getProj_image();
        LoadImages.loadingImages(this, project.getProj_image(), iv_logo);
        tv_area.setText(project.getCity());
        tv_industry.setText(project.getProj_area());
        edt_intro.setText(project.getProj_sign());
        edt_company.setText(project.getComp_name());

        edt_co_position.setText(project.getComp_address());
        edt_co_phone.setText(project.getComp_contact());
        edt_co_website.setText(project.getWebsite());
        edt_co_wechat.setText(project.getWechatid());

        // proj_imgs is a comma-separated list; for example "a.jpg,b.jpg" gives two thumbnails, and
        // a blank value adds none.
        String proj_imgs = project.getProj_imgs().trim();

        if (proj_imgs.length() > 0) {
            String[] imgs = proj_imgs.split(",");
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each thumbnail is fixed at 160 by 160 pixels with a 10-pixel right margin.
            mParams.width = 160;
            mParams.height = 160;
            mParams.setMargins(0, 0, 10, 0);
            // Clearing both the list and the strip before refilling keeps the paths and the views
            // in step.
            imgPathList.clear();
            ll_ata_image.removeAllViews();
            for (final String p : imgs) {
                final View view = LayoutInflater.from(this).inflate(R.layout.my_imageview, null);
                view.setLayoutParams(mParams);
                ImageView iv = (ImageView) view.findViewById(R.id.iv_ata_image);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(this).load(p).into(iv);

                ll_ata_image.addView(view);
                imgPathList.add(p);
                final String path = p;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is looked up at click time because deletions shift positions;
                        // after the first of three pictures is deleted, the old second picture is
                        // at index 0.
                        imageBrower(imgPathList.indexOf(p), imgPathList);
                    }
                });
                ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_ata_delete);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing both the view and its path keeps imgPathList matching what the
                        // user sees.
                        ll_ata_image.removeView(view);
                        imgPathList.remove(path);
                    }
                });

            }
        }

    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar_add_bus);
        edt_name = (EditText) findViewById(R.id.edt_add_business_name);
        iv_logo = (ImageView) findViewById(R.id.iv_add_business_logo);
        tv_area = (TextView) findViewById(R.id.tv_add_business_area);
        tv_industry = (TextView) findViewById(R.id.tv_add_business_industry);
        edt_company = (EditText) findViewById(R.id.edt_add_business_company);
        edt_intro = (EditText) findViewById(R.id.edt_add_business_intro);

        edt_co_position = (EditText) findViewById(R.id.edt_add_business_co_position);
        edt_co_phone = (EditText) findViewById(R.id.edt_add_business_co_phone);
        edt_co_website = (EditText) findViewById(R.id.edt_add_business_co_website);
        edt_co_wechat = (EditText) findViewById(R.id.edt_add_business_co_wechat);

        iv_co_pic = (ImageView) findViewById(R.id.iv_add_business_co_pic);
        ll_ata_image = (LinearLayout) findViewById(R.id.ll_ata_image);

        btn_remove = (Button) findViewById(R.id.btn_add_business_remove);
        iv_logo.setOnClickListener(this);
        iv_co_pic.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        tv_industry.setOnClickListener(this);
        titleBar.setRightButtonListener(this);
        btn_remove.setOnClickListener(this);
    }

    /**
     * Builds a Business from the current form text only; the logo and pictures go separately to
     * commit. The region text "Prov City" becomes "Prov,City" because spaces are replaced with
     * commas.
     */
    @Override
    public Business getBusiness() {
        Business business = new Business();
        business.setProj_id(proj_id);
        String name = edt_name.getText().toString();
        business.setProj_name(name);
        String area = tv_area.getText().toString().replace(" ", ",");
        business.setCity(area);
        String industry = tv_industry.getText().toString();
        business.setProj_area(industry);
        String company = edt_company.getText().toString();
        business.setComp_name(company);
        String intro = edt_intro.getText().toString();
        business.setProj_sign(intro);
        String position = edt_co_position.getText().toString();
        business.setComp_address(position);
        String phone = edt_co_phone.getText().toString();
        business.setComp_contact(phone);
        String website = edt_co_website.getText().toString();
        business.setWebsite(website);
        String wechat = edt_co_wechat.getText().toString();
        business.setWechatid(wechat);
        return business;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_business_logo:
                // The cropped result returns under IMG_LOGO.
                ImgSelectUtils.singleCropPick(this, IMG_LOGO);
                break;
            case R.id.tv_add_business_area:
                Intent intent = new Intent(this, SelectCityActivity.class);
                // Request code 22 is handled by the city branch of onActivityResult.
                startActivityForResult(intent, 22);
                break;
            case R.id.tv_add_business_industry:
                Intent intentIndustry = new Intent(this, SelectActivity.class);
                intentIndustry.putExtra("title", "行业");
                // Industry choices come from mSelect.getAreaList, and the chosen value returns
                // under request code 33.
                intentIndustry.putStringArrayListExtra("data", mSelect.getAreaList());
                startActivityForResult(intentIndustry, 33);
                break;
            case R.id.iv_add_business_co_pic:
                // The list returned by the picker replaces imgPathList and the whole thumbnail
                // strip in onActivityResult.
                ImgSelectUtils.multiPick(this, 3, imgPathList, IMG_PROJ);
                break;
            case R.id.btn_add_business_remove:
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("警告！")
                        .setContentText("是否删除该项目")
                        .setCancelText("否")
                        .setConfirmText("是")
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The dialog switches to the success state straight after this
                                // call and does not wait on any result from the presenter.
                                pAddBusiness.remove(proj_id);
                                sDialog.setTitleText("已删除！")
                                        .setConfirmText("OK")
                                        .showCancelButton(false)
                                        .setCancelClickListener(null)
                                        .setConfirmClickListener(null)
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 22:
                // Province and city are joined with one space, which getBusiness later turns into
                // a comma.
                if (resultCode == SelectCityActivity.CODE_RESULT) {
                    String prov = data.getStringExtra("prov");
                    String city = data.getStringExtra("city");
                    tv_area.setText(prov + " " + city);
                }
                break;
            case 33:
                // Result code 11 is the value this branch expects from SelectActivity; the chosen
                // industry arrives under the "value" extra.
                if (resultCode == 11) {
                    String name = data.getStringExtra("value");
                    tv_industry.setText(name);
                }
                break;
            case IMG_LOGO:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> select_result = data.getStringArrayListExtra("select_result");
                    // Only the first selected path is used as the logo.
                    logoPath = select_result.get(0);
                    ImageLoader.getInstance(4, ImageLoader.Type.LIFO).loadImage(logoPath, iv_logo);
                } else {
                    ToastUtils.toastShort(this, "请重新选择照片");
                }
                break;
            case IMG_PROJ:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned list is the full selection, so the strip is rebuilt from it
                    // rather than appended to.
                    final ArrayList<String> temp_pathList = data.getStringArrayListExtra("select_result");

                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mParams.width = 160;
                    mParams.height = 160;
                    mParams.setMargins(0, 0, 10, 0);
                    imgPathList.clear();
                    ll_ata_image.removeAllViews();
                    for (final String p : temp_pathList) {
                        final View view = LayoutInflater.from(this).inflate(R.layout.my_imageview, null);
                        view.setLayoutParams(mParams);
                        ImageView iv = (ImageView) view.findViewById(R.id.iv_ata_image);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Paths containing "http" are treated as remote and loaded with Glide; any
                        // other path is a local file loaded through ImageLoader.
                        if (p.contains("http")) {
                            LogUtils.d("匹配成功！","hhhhhhhhhhhhhh");
                            Glide.with(this).load(p).into(iv);
                        } else {
                            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(p, iv);
                        }
                        ll_ata_image.addView(view);
                        imgPathList.add(p);
                        final String path = p;
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageBrower(imgPathList.indexOf(p), imgPathList);
                            }
                        });
                        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_ata_delete);
                        iv_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ll_ata_image.removeView(view);
                                imgPathList.remove(path);
                            }
                        });

                    }
                } else {
                    ToastUtils.toastShort(this, "请重新选择照片");
                }
                break;
        }
    }


    /**
     * Checks the fields in the order name, logo, region, industry, intro, and shows a toast for
     * the first one that is empty or whitespace-only, then stops. Company, contact fields and
     * pictures are optional, and commit runs only when every check passes.
     */
    @Override
    public void onRightBtnClick() {
        if (edt_name.getText().toString().trim().length() < 1) {
            ToastUtils.toastShort(this, "请填写项目名称");
        } else if (logoPath == null) {
            ToastUtils.toastShort(this, "请填上传项目logo");
        } else if (logoPath.trim().length() < 1) {
            ToastUtils.toastShort(this, "请填上传项目logo");
        } else if (tv_area.getText().toString().trim().length() < 1) {
            ToastUtils.toastShort(this, "请填写项目地区");
        } else if (tv_industry.getText().toString().trim().length() < 1) {
            ToastUtils.toastShort(this, "请填写行业");
        } else if (edt_intro.getText().toString().trim().length() < 1) {
            ToastUtils.toastShort(this, "请填写简介");
        } else {
            pAddBusiness.commit(logoPath, imgPathList);
        }
    }

    /**
     * Opens the full-screen pager at the given index with the given list of paths, tagged with the
     * type "files".
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("image_types", "files");
        startActivity(intent);
    }
}

/*
 * Profile-editing screen. On start it asks PMeEdit for the user's details and fills the form
 * through the user callback. When commit passes the ID-number length check, the presenter reads
 * the edited values back through the IMeEditView getters. Birth year and region come back from
 * SelectActivity and SelectCityActivity through startActivityForResult with request codes 11 and
 * 22. A new avatar comes from the image picker with request code 1 and is uploaded as soon as it
 * is picked, separately from commit. The region parts are held in the prov, city and dist fields,
 * so the getters return the picked values rather than the combined label text.
 */
package com.velsalia.www.zhanghome.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velsalia.www.zhanghome.ActivityManager;
import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.bean.User;
import com.velsalia.www.zhanghome.imagechoose.utils.ImageLoader;
import com.velsalia.www.zhanghome.interfaces.IMeEditView;
import com.velsalia.www.zhanghome.model.MSelect;
import com.velsalia.www.zhanghome.presenter.PMeEdit;
import com.velsalia.www.zhanghome.utils.ImgSelectUtils;
import com.velsalia.www.zhanghome.utils.LoadImages;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.PhotoUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.view.RoundImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts both as the click handler for every tappable control and as the view the presenter talks
 * to, so every getter below reads live widget state at the moment the presenter calls it.
 */
public class MeEditActivity extends BaseActivity implements View.OnClickListener, IMeEditView {

    private ImageView   me_edit_back, open_birth_list, open_area_list;
    private RoundImageView  iv_me_edit_userImg;
    private EditText    et_me_edit_name, edt_id_code, edt_street;
    private RelativeLayout  rl_edit_userImg;
    private Button      btn_me_edit_commit;
    private ScrollView  me_scroll;
    private RadioGroup  radioG_sex;
    private RadioButton radioB_man, radioB_woman;
    private TextView    tv_me_edit_birth, tv_me_edit_area, tv_man, tv_woman;
    private PopupWindow pop;
    private View        popView;
    private LinearLayout    ll_area, ll_birth;

    private PMeEdit     pMeEdit;
    private MSelect mSelect;

    /**
     * Last avatar bitmap decoded from the picker result; kept only after a successful pick with
     * request code 1.
     */
    private Bitmap      imgBitmap = null;
    /**
     * Target file for a camera capture; it is created before the camera intent starts so the
     * camera can write its output there.
     */
    private File        tempFile;
    /**
     * Region parts set either from the loaded user or from SelectCityActivity; street is not used
     * here, because getStreet reads the text field directly.
     */
    private String      prov, city, dist, street;

    /**
     * Looks up every widget, wires up the listeners and builds the popup, then creates the
     * presenter and starts loading the user. The presenter is created last, so every view it may
     * touch through the callbacks already exists.
     */
    private void bindViews(){
        me_scroll = (ScrollView)findViewById(R.id.me_scroll);
        me_edit_back = (ImageView)findViewById(R.id.me_edit_back);
        iv_me_edit_userImg = (RoundImageView)findViewById(R.id.iv_me_edit_userImg);
        et_me_edit_name = (EditText)findViewById(R.id.et_me_edit_name);
        radioG_sex = (RadioGroup)findViewById(R.id.radioG_sex);
        radioB_man = (RadioButton)findViewById(R.id.radioB_man);
        radioB_woman = (RadioButton)findViewById(R.id.radioB_woman);
        edt_id_code = (EditText) findViewById(R.id.et_me_edit_id_code);
        tv_me_edit_birth = (TextView)findViewById(R.id.tv_me_edit_birth);
        open_birth_list = (ImageView)findViewById(R.id.open_birth_list);
        tv_me_edit_area = (TextView)findViewById(R.id.tv_me_edit_area);
        edt_street= (EditText)findViewById(R.id.et_me_edit_street);
        open_area_list= (ImageView)findViewById(R.id.open_area_list);
        rl_edit_userImg = (RelativeLayout)findViewById(R.id.rl_edit_userImg);
        btn_me_edit_commit = (Button)findViewById(R.id.btn_me_edit_commit);
        ll_area = (LinearLayout)findViewById(R.id.ll_area);
        ll_birth = (LinearLayout)findViewById(R.id.ll_birth);
        tv_man = (TextView)findViewById(R.id.tv_man);
        tv_woman = (TextView)findViewById(R.id.tv_woman);

        // On any focus change, gained or lost, moves the cursor to the end of the existing text so
        // typing appends to it; the same pattern is used for the ID and street fields.
        et_me_edit_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                et_me_edit_name.setSelection(et_me_edit_name.getEditableText().length());
            }
        });
        edt_id_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                edt_id_code.setSelection(edt_id_code.getEditableText().length());
            }
        });
        edt_street.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                edt_street.setSelection(edt_street.getEditableText().length());
            }
        });
        me_edit_back.setOnClickListener(this);
        iv_me_edit_userImg.setOnClickListener(this);
        btn_me_edit_commit.setOnClickListener(this);
        open_birth_list.setOnClickListener(this);
        open_area_list.setOnClickListener(this);
        ll_birth.setOnClickListener(this);
        ll_area.setOnClickListener(this);
        tv_man.setOnClickListener(this);
        tv_woman.setOnClickListener(this);

        // The popup is only built here; it is not shown.
        initPopWindow();

        pMeEdit = new PMeEdit(this);
        mSelect = new MSelect();

        // Asynchronous as far as this class knows: the form is filled later, when the presenter
        // calls user(User).
        pMeEdit.getUserDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_edit);
        bindViews();
        // Registers the screen with the app-wide ActivityManager after its views are ready.
        ActivityManager.addActivity(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.me_edit_back :
                // Returns result code 88 to whoever started this screen before closing it.
                setResult(88);
                finish();
                break;
            case R.id.btn_me_edit_commit :
                LogUtils.d("ID_CODE",getIdCode()+"  "+getIdCode().length());
                // Accepts an empty ID number or a trimmed length of exactly 15 or 18. For example,
                // "  123456789012345 " trims to 15 characters and is submitted, while 16
                // characters shows the error toast. The logged length above is untrimmed.
                if(getIdCode().trim().length()==0 ||
                        getIdCode().trim().length()==15 || getIdCode().trim().length()==18){
                    pMeEdit.modifyInfo();
                }else{
                    ToastUtils.toastShort(this, "请输入正确的身份证号码！");
                }

                break;
            case R.id.iv_me_edit_userImg :
                LogUtils.i("点击");
                // Opens the single-image crop picker; its result arrives in onActivityResult under
                // request code 1.
                ImgSelectUtils.singleCropPick(this, 1);
                break;
            case R.id.tv_man :
                // The text labels beside the radio buttons forward taps so the whole label selects
                // the gender.
                radioB_man.setChecked(true);
                break;
            case R.id.tv_woman :
                radioB_woman.setChecked(true);
                break;
            case R.id.ll_birth :
                Intent birthInt = new Intent(this, SelectActivity.class);
                birthInt.putExtra("title", "选择出生");
                // Passes the index of the currently shown year so the list can preselect it; if
                // the label is empty or not in the list, indexOf gives -1.
                birthInt.putExtra("position", mSelect.getBirthList().indexOf(tv_me_edit_birth.getText().toString()));
                birthInt.putStringArrayListExtra("data", mSelect.getBirthList());
                startActivityForResult(birthInt, 11);
                break;
            case R.id.ll_area :
                // Region picking needs no extras; prov, city and dist come back in the result with
                // request code 22.
                startActivityForResult(new Intent(this, SelectCityActivity.class), 22);
                break;

            default:
                break;
        }

    }

    /**
     * 初始化pop窗体
     */
    private void initPopWindow() {
        // Builds a full-screen popup with camera, gallery and cancel actions. The empty
        // BitmapDrawable background lets outside touches dismiss it.
        popView = LayoutInflater.from(this).inflate(R.layout.pop_me_edit, null);
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());

        TextView camera = (TextView) popView.findViewById(R.id.camera);
        TextView cancel = (TextView) popView.findViewById(R.id.cancel);
        TextView picture = (TextView) popView.findViewById(R.id.picture);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.camera:
                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The photo file name comes from PhotoUtils and is placed in the external
                        // storage root; the camera writes to it through EXTRA_OUTPUT.
                        tempFile = new File(Environment.getExternalStorageDirectory(), PhotoUtils.getPhotoFileName());
                        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                        startActivityForResult(camera, 0);
                        pop.dismiss();
                        break;
                    case R.id.picture:
                        ImgSelectUtils.singleCropPick(MeEditActivity.this, 1);
                        pop.dismiss();
                        break;
                    case R.id.cancel:
                        pop.dismiss();
                        break;
                }
            }
        };
        camera.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
        picture.setOnClickListener(clickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Camera result: only a failure is reported here, with a retry toast.
            case 0 :
                if (resultCode != RESULT_OK) {
                    Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1 :
                if(resultCode == RESULT_OK){
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");

                    // Uses the first path of the picker's "select_result" list, since the picker
                    // was opened for a single image.
                    String path = list.get(0);
                    // Shows the image straight away from the path, then decodes it and hands it to
                    // the presenter to upload.
                    ImageLoader.getInstance(4, ImageLoader.Type.LIFO).loadImage(path, iv_me_edit_userImg);
                    imgBitmap = BitmapFactory.decodeFile(path);
                    pMeEdit.uploadImg(imgBitmap);
                }else{
                    Toast.makeText(MeEditActivity.this, "请重新选择图片", Toast.LENGTH_SHORT).show();
                }
                break;
            case 11 : //出生年份
                // These branches check only that an intent came back, not resultCode; when no
                // intent is returned, the current value stays unchanged.
                if(data!=null){
                    tv_me_edit_birth.setText(data.getStringExtra("value"));
                }
                break;
            case 22:  //选择地区
                if(data!=null){
                    prov = data.getStringExtra("prov");
                    city = data.getStringExtra("city");
                    dist = data.getStringExtra("dist");
                    // The label joins the three parts with spaces, for example "A B C".
                    tv_me_edit_area.setText(prov+" "+city+" "+dist);
                }
                break;
        }
    }

    @Override
    public void user(User user) {
        if (user==null){
            // The name field is left as it is when the stored nickname is null or empty.
            if (pMeEdit.getUser().getNick_name()!=null && !pMeEdit.getUser().getNick_name().equals("")){
                et_me_edit_name.setText(pMeEdit.getUser().getNick_name());
            }
            edt_id_code.setText(pMeEdit.getUser().getId_code());
            // A birth year of zero or less shows as an empty label.
            tv_me_edit_birth.setText(pMeEdit.getUser().getBirth_year()<=0 ? "" : pMeEdit.getUser().getBirth_year()+"");
            prov = pMeEdit.getUser().getProvince();
            city = pMeEdit.getUser().getCity();
            dist = pMeEdit.getUser().getDistrict();
            tv_me_edit_area.setText(prov+" "+city+" "+dist);
            edt_street.setText(pMeEdit.getUser().getStreet());
            edt_street.setText(pMeEdit.getUser().getStreet());
            // Gender 1 selects the man button and any other value selects the woman button,
            // matching getSex's 1/2 encoding.
            if (pMeEdit.getUser().getGender()==1){
                radioB_man.setChecked(true);
            }else {
                radioB_woman.setChecked(true);
            }
            LoadImages.loadingImages(this, pMeEdit.getUser().getUser_image(), iv_me_edit_userImg);
        }else {
            if (user.getNick_name()!=null && !user.getNick_name().equals("")){
                et_me_edit_name.setText(user.getNick_name());
            }
            edt_id_code.setText(user.getId_code());
            tv_me_edit_birth.setText(user.getBirth_year()<=0 ? "" : user.getBirth_year()+"");
            prov = user.getProvince();
            city = user.getCity();
            dist = user.getDistrict();
            tv_me_edit_area.setText(prov+" "+city+" "+dist);
            edt_street.setText(user.getStreet());

            if (user.getGender()==1){
                radioB_man.setChecked(true);
            }else {
                radioB_woman.setChecked(true);
            }

            LoadImages.loadingImages(this, user.getUser_image(), iv_me_edit_userImg);
        }
    }

    @Override
    public String getUserName() {
        return et_me_edit_name.getText().toString();
    }

    @Override
    public int getSex() {
        LogUtils.i("MeEditAty", "性别：" + radioB_man.isChecked());
        // Returns 1 when the man button is checked and 2 otherwise, including when neither button
        // is checked.
        return radioB_man.isChecked() ? 1 : 2;
    }

    @Override
    public String getBirth() {
        // Returns the label text as shown, which is empty when no year is known.
        return tv_me_edit_birth.getText().toString();
    }

    @Override
    public String getProv() {
        return prov;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getDist() {
        return dist;
    }

    @Override
    public String getStreet() {
        return edt_street.getText().toString();
    }

    @Override
    public String getIdCode() {
        return edt_id_code.getText().toString();
    }
}

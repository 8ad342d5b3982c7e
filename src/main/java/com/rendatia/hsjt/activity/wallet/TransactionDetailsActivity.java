/*
 * Fills a transaction detail screen from the DetailEntity passed in the intent under "Details".
 * init binds every view, reads the entity, then picks the layout by the type string: "1" for a
 * package record, "2" for a withdrawal, "3" for a points change. The three checks are separate ifs
 * on distinct values, so at most one branch runs, and any other type leaves the layout's own
 * texts. Only the withdrawal branch keeps both relative-layout rows visible and computes an
 * expected time one day after the creation time.
 */
package com.rendatia.hsjt.activity.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.DetailEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TransactionDetailsActivity extends BaseActivity {

    /**
     * Set from the intent extra in init and read by every branch, so a caller must put a
     * DetailEntity under "Details" before starting this screen.
     */
    private DetailEntity detailEntity;
    private TextView tv_trans_deatil_title;
    private TextView tv_trans_deatil_amount;
    private TextView tv_trans_deatil_amount_danwei;
    private TextView tv_trans_deatil_type_name;
    private TextView tv_trans_deatil_type;
    private TextView tv_trans_deatil_content;
    private TextView tv_trans_deatil_createTime;
    private TextView tv_trans_deatil_createTime_name;
    private RelativeLayout rl_trans_deatil_back;
    private RelativeLayout rl_trans_deatil_createTime;
    private TextView tv_trans_deatil_back;
    private TextView tv_trans_deatil_yujiTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_transaction_details);
        setTitle("交易详情");
        init();
    }

    private void init() {
        rl_trans_deatil_back = (RelativeLayout) findViewById(R.id.rl_trans_deatil_back);
        rl_trans_deatil_createTime = (RelativeLayout) findViewById(R.id.rl_trans_deatil_createTime);
        tv_trans_deatil_title = (TextView) findViewById(R.id.tv_trans_deatil_title);
        tv_trans_deatil_amount = (TextView) findViewById(R.id.tv_trans_deatil_amount);
        tv_trans_deatil_amount_danwei = (TextView) findViewById(R.id.tv_trans_deatil_amount_danwei);
        tv_trans_deatil_type_name = (TextView) findViewById(R.id.tv_trans_deatil_type_name);
        tv_trans_deatil_type = (TextView) findViewById(R.id.tv_trans_deatil_type);
        tv_trans_deatil_content = (TextView) findViewById(R.id.tv_trans_deatil_content);
        tv_trans_deatil_createTime_name = (TextView) findViewById(R.id.tv_trans_deatil_createTime_name);
        tv_trans_deatil_createTime = (TextView) findViewById(R.id.tv_trans_deatil_createTime);
        tv_trans_deatil_yujiTime = (TextView) findViewById(R.id.tv_trans_deatil_yujiTime);
        tv_trans_deatil_back = (TextView) findViewById(R.id.tv_trans_deatil_back);
        // 获取到当前条目
        detailEntity = (DetailEntity) getIntent().getSerializableExtra("Details");

        // Package record: hides the rl_trans_deatil_back and rl_trans_deatil_createTime rows and
        // labels the time field as the arrival time.
        if (detailEntity.getType().equals("1")) {
            //套餐
            rl_trans_deatil_back.setVisibility(View.GONE);
            rl_trans_deatil_createTime.setVisibility(View.GONE);
            tv_trans_deatil_title.setText(detailEntity.getName());
            tv_trans_deatil_amount.setText(detailEntity.getAmount());
            tv_trans_deatil_type_name.setText("套餐");
            tv_trans_deatil_type.setText(detailEntity.getName());
            tv_trans_deatil_content.setText(detailEntity.getContent());
            tv_trans_deatil_createTime_name.setText("到账时间");
            tv_trans_deatil_createTime.setText(detailEntity.getCreateTime());
        }
        // Withdrawal record: both rows stay visible and the type-name label keeps the layout's
        // text.
        if (detailEntity.getType().equals("2")) {
            //提现
            tv_trans_deatil_title.setText(detailEntity.getName());
            tv_trans_deatil_amount.setText(detailEntity.getAmount());
            tv_trans_deatil_type.setText(detailEntity.getName());
            tv_trans_deatil_content.setText(detailEntity.getContent());
            tv_trans_deatil_createTime.setText(detailEntity.getCreateTime());
            //转换时间格式
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = formatter.parse(detailEntity.getCreateTime());
                Date expectedDate = new Date(date.getTime() + (1000 * 60 * 60 * 24));
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                tv_trans_deatil_yujiTime.setText(format.format(expectedDate));

            } catch (ParseException e) {
                // If parsing fails, the expected-time view keeps its layout text while the other
                // withdrawal fields are still filled.
                e.printStackTrace();
            }
            // Runs after the try, so the bank name is shown even when the time could not be
            // parsed.
            tv_trans_deatil_back.setText(detailEntity.getBankName());
        }
        // Points record: both rows are hidden and the amount is given the points unit.
        if (detailEntity.getType().equals("3")) {
            //积分信息
            rl_trans_deatil_back.setVisibility(View.GONE);
            rl_trans_deatil_createTime.setVisibility(View.GONE);
            // The name decides the sign: exactly "积分增加" prefixes "+ " and labels the time as the
            // increase time; any other name prefixes "-" and labels it as the deduction time. An
            // amount of "50" shows as "+ 50" or "-50".
            if (detailEntity.getName().equals("积分增加")) {
                tv_trans_deatil_title.setText(detailEntity.getName());
                tv_trans_deatil_amount.setText("+ " + detailEntity.getAmount());
                tv_trans_deatil_amount_danwei.setText("积分");
                tv_trans_deatil_type_name.setText("套餐");
                tv_trans_deatil_type.setText(detailEntity.getName());
                tv_trans_deatil_content.setText(detailEntity.getContent());
                tv_trans_deatil_createTime_name.setText("增加时间");
                tv_trans_deatil_createTime.setText(detailEntity.getCreateTime());
            } else {
                tv_trans_deatil_title.setText(detailEntity.getName());
                tv_trans_deatil_amount.setText("-" + detailEntity.getAmount());
                tv_trans_deatil_amount_danwei.setText("积分");
                tv_trans_deatil_type_name.setText("套餐");
                tv_trans_deatil_type.setText(detailEntity.getName());
                tv_trans_deatil_content.setText(detailEntity.getContent());
                tv_trans_deatil_createTime_name.setText("扣减时间");
                tv_trans_deatil_createTime.setText(detailEntity.getCreateTime());
            }
        }

    }
}

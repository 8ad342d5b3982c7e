/*
 * Start screen for random practice: it fixes a question count, shows progress as "0/N题", and on a
 * tap of the row opens RandomQusetionActivity with the level "初级" and that count.
 */
package com.rendatia.hsjt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;

/**
 * 随机练习
 */
public class RandomPracticeActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_random_text;
    private RelativeLayout rl_random_click;
    /**
     * Sent as the level extra; nothing here changes it.
     */
    private String level= "初级";
    private int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_random_practice);
        setTitle("随机练习");
        init();
    }

    private void init() {
        tv_random_text = (TextView) findViewById(R.id.tv_random_text);
        rl_random_click = (RelativeLayout) findViewById(R.id. rl_random_click);
        // Math.random()*10 cast to int gives 0 to 9, which is below 10, so the check below sets
        // size to 10 and the label reads "0/10题".
        size = (int) (Math.random()*10);
        if (size <10||size>100){
            size =10;
        }
        tv_random_text.setText("0/"+size+"题");
        rl_random_click.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each tap starts a new question screen with the same level and size, and this screen
        // stays on the back stack.
        Intent radomInten =new Intent(this, RandomQusetionActivity.class);
        radomInten.putExtra("level",level);
        radomInten.putExtra("size",size);
        startActivity(radomInten);
    }
}

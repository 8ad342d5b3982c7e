/*
 * Menu screen for exam tips: four rows, each of which opens its own activity when clicked. One
 * click listener serves all rows and chooses the target by switching on the clicked view's id.
 */
package com.rendatia.hsjt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.hsjt.R;

public class ExaminationTechniqueActivity extends BaseActivity implements android.view.View.OnClickListener {
    private RelativeLayout rl_kaoshibidu;
    private RelativeLayout rl_kaodiansuji;
    private RelativeLayout rl_kaoshijingyan;
    private RelativeLayout rl_kaoshidagang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_examination_technique);
        setTitle("考试技巧");
        init();
    }

    private void init() {
        // The field rl_kaoshibidu is bound to the view with id rl_kaotibidu, the id that onClick
        // matches.
        rl_kaoshibidu = (RelativeLayout) findViewById(R.id.rl_kaotibidu);
        rl_kaodiansuji = (RelativeLayout) findViewById(R.id.rl_kaodiansuji);
        rl_kaoshijingyan = (RelativeLayout) findViewById(R.id.rl_kaoshijingyan);
        rl_kaoshidagang = (RelativeLayout) findViewById(R.id.rl_kaoshidagang);
        rl_kaoshibidu.setOnClickListener(this);
        rl_kaodiansuji.setOnClickListener(this);
        rl_kaoshijingyan.setOnClickListener(this);
        rl_kaoshidagang.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each case starts its screen with no extras and does not finish this one, so back returns
        // here; ids not listed do nothing.
        switch (v.getId()) {
            case R.id.rl_kaotibidu:
                Intent bidu = new Intent(ExaminationTechniqueActivity.this, KaoTiBiDuActivity.class);
                startActivity(bidu);
                break;
            case R.id.rl_kaodiansuji:
                Intent suji = new Intent(ExaminationTechniqueActivity.this, KaoDianSuJiActivity.class);
                startActivity(suji);
                break;
            case R.id.rl_kaoshijingyan:
                Intent jingyan = new Intent(ExaminationTechniqueActivity.this, KaoShiJingYanActivity.class);
                startActivity(jingyan);
                break;
            case R.id.rl_kaoshidagang:
                Intent dagang = new Intent(ExaminationTechniqueActivity.this, KaoShiDaGangActivity.class);
                startActivity(dagang);
                break;
        }

    }
}

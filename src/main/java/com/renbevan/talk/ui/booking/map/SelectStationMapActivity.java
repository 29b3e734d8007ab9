/*
 * Lets the user pick a departure and an arrival station on one of five swipeable route maps and
 * returns both to the calling screen. The pager adapter builds each page from a bundled map image
 * plus one station button, one hidden choice box and one hidden marker per entry in that page's
 * StationMapLine data, and stores these views in a per-page holder. Taps move through shared
 * fields: a station tap opens its box and records a pending station, the box's start or end button
 * promotes it to startStation or endStation, and checkSelectStation redraws highlights and enables
 * confirm once both are set. Changing page clears every selection, and confirm matches the chosen
 * names against the line data and finishes with RESULT_OK.
 */
package com.renbevan.talk.ui.booking.map;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.manager.FontManager;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.view.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SelectStationMapActivity  extends BaseActivity{

    private String tag = this.getClass().getSimpleName();

    private ViewPager mapPager;
    /**
     * One holder per page. Lookups by currentPage rely on the holder for page N being the Nth one
     * appended by initView.
     */
    private ArrayList<PageStationHolder> pageHolders = new ArrayList<PageStationHolder>();
    private Button confirmButton;

    /**
     * Both hold the button text of the chosen station, which is the spaced form for two-character
     * names, so they compare directly against button text.
     */
    private String startStation = null;
    private String endStation = null;
    /**
     * The station whose choice box was opened most recently. It is kept after a role is assigned,
     * and the start and end buttons copy it.
     */
    private String pendingStation = null;
    /**
     * The choice box currently shown, or null when none is open. Every path that opens another box
     * or assigns a role hides this one first.
     */
    private LinearLayout openBox;
    /**
     * Written by getSelectStationIndex and read by drawPoint, so the marker label lands on the
     * station that was last looked up.
     */
    private int selectedIndex = -1;
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_map_activity);

        setAppTitle(R.string.title_select_station_map);
        findViewById(R.id.backBtn).setVisibility(View.VISIBLE);
        findViewById(R.id.menuBtn).setVisibility(View.GONE);

        mapPager = (ViewPager)findViewById(R.id.map_viewpager);
        // With five pages and a limit of five, every page stays instantiated, so the buttons and
        // markers stored in pageHolders remain attached while the user swipes.
        mapPager.setOffscreenPageLimit(5);
        mapPager.setAdapter(new MapPagerAdapter(getLayoutInflater()));
        mapPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                Logger.d(tag, "onPageSelected() positon : " + position);
                currentPage = position;

                // Selections belong to the line shown on one page, so a page change drops them
                // all. Calling checkSelectStation then clears the highlights and disables confirm.
                startStation = null;
                endStation = null;
                pendingStation = null;
                selectedIndex = -1;
                checkSelectStation();
                // Keeps the tab strip in step when the page changes by swiping. The setCurrentItem
                // inside targets the page that is already current.
                setTabPositon(position);
            }

        });

        confirmButton = (Button)findViewById(R.id.confirm_button);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                StationMapLine stationMapLine = null;

                // Rebuilds the line data for the visible page with the same numeric argument that
                // instantiateItem used for that position. Any other position falls back to the
                // first one.
                switch(currentPage){
                    case 0:
                        stationMapLine = new StationMapLine(SelectStationMapActivity.this, 19000);
                        break;
                    case 1:
                        stationMapLine = new StationMapLine(SelectStationMapActivity.this, 19001);
                        break;
                    case 2:
                        stationMapLine = new StationMapLine(SelectStationMapActivity.this, 19002);
                        break;
                    case 3:
                        stationMapLine = new StationMapLine(SelectStationMapActivity.this, 19003);
                        break;
                    case 4:
                        stationMapLine = new StationMapLine(SelectStationMapActivity.this, 19004);
                        break;
                    default:
                        stationMapLine = new StationMapLine(SelectStationMapActivity.this, 19000);
                        break;
                }

                if(stationMapLine != null){
                    // Button text for two-character names has a space inserted, for example "AB"
                    // shown as "A B". Removing spaces restores the name as it appears in the line
                    // data. Confirm is enabled only when both stations are set, so neither is null
                    // here.
                    String startName = startStation.replace(" ", "");
                    String endName = endStation.replace(" ", "");

                    // Extras go onto the intent that started this activity, and that intent is
                    // handed back as the result. When no name matches, no extras are added for
                    // that role.
                    Intent intent = getIntent();
                    ArrayList<StationMapLine> lineData = stationMapLine.getLineData();
                    for(int i = 0; i < lineData.size(); i++){
                        StationMapLine lineInfo = lineData.get(i);
                        if(startName.equals(lineInfo.getStationName())) {
                            intent.putExtra("StartStnName", lineInfo.getStationName());
                            intent.putExtra("StartStnCode", lineInfo.getStationCode());
                            intent.putExtra("MAP_DEPARTURE_STATION_NM", lineInfo.getStationName());
                        }
                        if(endName.equals(lineInfo.getStationName())) {
                            intent.putExtra("ArrivalStnName", lineInfo.getStationName());
                            intent.putExtra("ArrivalStnCode", lineInfo.getStationCode());
                            intent.putExtra("MAP_ARRIVAL_STATION_NM", lineInfo.getStationName());
                        }
                    }

                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // Marks the first tab as selected when the screen first opens.
        setTabPositon(0);
    }

    @Override
    public void onRefresh(){ }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain so the navigation bar is hidden again after a dialog or another
        // window has taken focus.
        if (hasFocus) {
            getWindow().getDecorView()
                    .setSystemUiVisibility( View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );
        }
    }

    /**
     * Maps each of the five tab views to its page index. Views with any other id are ignored.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.tab_button_01:
                setTabPositon(0);
                break;
            case R.id.tab_button_02:
                setTabPositon(1);
                break;
            case R.id.tab_button_03:
                setTabPositon(2);
                break;
            case R.id.tab_button_04:
                setTabPositon(3);
                break;
            case R.id.tab_button_05:
                setTabPositon(4);
                break;
        }
    }

    /**
     * Clears the selected state on every tab container and title, then sets it on the one at
     * position. A position outside 0 to 4 leaves no tab selected but still moves the pager.
     */
    public void setTabPositon(int position){
        ((LinearLayout)findViewById(R.id.tab_button_01)).setSelected(false);
        ((LinearLayout)findViewById(R.id.tab_button_02)).setSelected(false);
        ((LinearLayout)findViewById(R.id.tab_button_03)).setSelected(false);
        ((LinearLayout)findViewById(R.id.tab_button_04)).setSelected(false);
        ((LinearLayout)findViewById(R.id.tab_button_05)).setSelected(false);
        ((TextView)findViewById(R.id.tab_button_title_01)).setSelected(false);
        ((TextView)findViewById(R.id.tab_button_title_02)).setSelected(false);
        ((TextView)findViewById(R.id.tab_button_title_03)).setSelected(false);
        ((TextView)findViewById(R.id.tab_button_title_04)).setSelected(false);
        ((TextView)findViewById(R.id.tab_button_title_05)).setSelected(false);

        switch(position){
            case 0:
                ((LinearLayout)findViewById(R.id.tab_button_01)).setSelected(true);
                ((TextView)findViewById(R.id.tab_button_title_01)).setSelected(true);
                break;
            case 1:
                ((LinearLayout)findViewById(R.id.tab_button_02)).setSelected(true);
                ((TextView)findViewById(R.id.tab_button_title_02)).setSelected(true);
                break;
            case 2:
                ((LinearLayout)findViewById(R.id.tab_button_03)).setSelected(true);
                ((TextView)findViewById(R.id.tab_button_title_03)).setSelected(true);
                break;
            case 3:
                ((LinearLayout)findViewById(R.id.tab_button_04)).setSelected(true);
                ((TextView)findViewById(R.id.tab_button_title_04)).setSelected(true);
                break;
            case 4:
                ((LinearLayout)findViewById(R.id.tab_button_05)).setSelected(true);
                ((TextView)findViewById(R.id.tab_button_title_05)).setSelected(true);
                break;
        }

        // Animated page change. When the page really changes, onPageSelected runs and resets the
        // selection.
        mapPager.setCurrentItem(position, true);
    }

    /**
     * Called after the adapter has already reset highlights. Any open box is hidden first, so
     * tapping the same station twice closes its box: on the second tap openBox still equals
     * selectBox, it is set to null, and the box stays hidden.
     */
    public void clickStation(View v){
        if(openBox != null)
            openBox.setVisibility(View.GONE);

        if(v != null){
            Button button = (Button) v;
            String stationName = button.getText().toString();
            // Tapping a station that already holds a role removes that role instead of opening the
            // box. The button id equals its index on the page, which is also the index of its
            // marker.
            if(startStation != null && startStation.equals(stationName)){
                cancelStation(v.getId());
            }else if(endStation != null && endStation.equals(stationName)){
                cancelStation(v.getId());
            }else{
                // Compares the tapped text with each button on the current page. A miss returns -1
                // and nothing opens.
                int index = getSelectStationIndex(stationName);
                if(index >= 0){
                    LinearLayout selectBox = pageHolders.get(currentPage).boxes.get(index);
                    if(openBox != selectBox){
                        pendingStation = stationName;
                        openBox = selectBox;
                        // Highlights the tapped button while its box is open. The next
                        // checkSelectStation clears the highlight unless the station holds a role.
                        v.setSelected(true);
                        selectBox.setVisibility(View.VISIBLE);
                    }else{
                        openBox = null;
                    }
                }
            }
        }
    }

    /**
     * index is the station's position on the current page. The role to clear is read from that
     * station's marker text, which drawPoint set to the departure or arrival string, so a marker
     * with empty or other text clears nothing.
     */
    public void cancelStation(int index){
        if(openBox != null){
            openBox.setVisibility(View.GONE);
            openBox = null;
        }

        TextView pointView = pageHolders.get(currentPage).pointViews.get(index);
        String roleLabel = pointView.getText().toString();
        if(!roleLabel.isEmpty()){
            if(roleLabel.equals(getResources().getString(R.string.common_departure))){
                startStation = null;
            }else if(roleLabel.equals(getResources().getString(R.string.common_arrival))){
                endStation = null;
            }
        }
        // Redraws highlights and markers and may disable confirm now that a role was dropped.
        checkSelectStation();
    }

    /**
     * Recomputes the whole page from startStation and endStation. Every button is unselected and
     * every marker is hidden, then only the buttons whose text matches a chosen station are
     * highlighted with their marker shown. Before any page has been built, the method does
     * nothing.
     */
    public void checkSelectStation(){
        if(!pageHolders.isEmpty()){
            if(pageHolders.get(currentPage).buttons != null){
                for(int i = 0; i < pageHolders.get(currentPage).buttons.size(); i++){
                    Button button = pageHolders.get(currentPage).buttons.get(i);
                    button.setSelected(false);
                    TextView pointView = pageHolders.get(currentPage).pointViews.get(i);
                    pointView.setVisibility(View.GONE);

                    if(startStation != null && button.getText().equals(startStation)){
                        button.setSelected(true);
                        pointView.setVisibility(View.VISIBLE);
                    }
                    if(endStation != null && button.getText().equals(endStation)){
                        button.setSelected(true);
                        pointView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Confirm is enabled only when both ends are chosen. This is what keeps the confirm
            // handler from seeing null names.
            if(startStation != null && endStation != null){
                confirmButton.setEnabled(true);
            }else{
                confirmButton.setEnabled(false);
            }
        }
    }

    /**
     * Returns the first button on the current page whose text equals stationName and records it in
     * selectedIndex as a side effect. On a miss selectedIndex keeps its old value.
     */
    public int getSelectStationIndex(String stationName){
        if(pageHolders.get(currentPage).buttons != null){
            for(int i = 0; i < pageHolders.get(currentPage).buttons.size(); i++){
                Button button = pageHolders.get(currentPage).buttons.get(i);
                if(button.getText().equals(stationName)){
                    selectedIndex = i;
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Run after checkSelectStation has shown the marker, this sets its label to the role.
     * cancelStation later reads that label. When no station has been looked up yet (index -1),
     * nothing is drawn.
     */
    public void drawPoint(String roleLabel){
        if(selectedIndex >= 0){
            TextView pointView = pageHolders.get(currentPage).pointViews.get(selectedIndex);
            pointView.setText(roleLabel);
            pointView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds five fixed pages and also acts as the click listener for every station button, so all
     * station taps go through onClick below.
     */
    class MapPagerAdapter extends PagerAdapter implements View.OnClickListener {

        private LayoutInflater mInflater;

        public MapPagerAdapter(LayoutInflater inflater){
            mInflater = inflater;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.d(tag, "CustomAdapter instantiateItem() postion : " + position);
            View convertView = null;
            String imageName = null;
            int backgroundId = 0;
            int backgroundMainId = 0;
            StationMapLine stationMapLine = null;

            // Each position picks a line data argument, an asset image and two button backgrounds.
            // The main variant is used for main stations. Unknown positions repeat the first page.
            switch(position){
                case 0:
                    convertView = mInflater.inflate(R.layout.select_map_tab_layout, null);
                    stationMapLine = new StationMapLine(SelectStationMapActivity.this, 19000);
                    imageName = "map_01.png";
                    backgroundId = R.drawable.circle_border_station_01;
                    backgroundMainId = R.drawable.circle_border_station_01_main;
                    break;
                case 1:
                    convertView = mInflater.inflate(R.layout.select_map_tab_layout, null);
                    stationMapLine = new StationMapLine(SelectStationMapActivity.this, 19001);
                    imageName = "map_02.png";
                    backgroundId = R.drawable.circle_border_station_02;
                    backgroundMainId = R.drawable.circle_border_station_02_main;
                    break;
                case 2:
                    convertView = mInflater.inflate(R.layout.select_map_tab_layout, null);
                    stationMapLine = new StationMapLine(SelectStationMapActivity.this, 19002);
                    imageName = "map_03.png";
                    backgroundId = R.drawable.circle_border_station_03;
                    backgroundMainId = R.drawable.circle_border_station_03_main;
                    break;
                case 3:
                    convertView = mInflater.inflate(R.layout.select_map_tab_layout, null);
                    stationMapLine = new StationMapLine(SelectStationMapActivity.this, 19003);
                    imageName = "map_04.png";
                    backgroundId = R.drawable.circle_border_station_04;
                    backgroundMainId = R.drawable.circle_border_station_04_main;
                    break;
                case 4:
                    convertView = mInflater.inflate(R.layout.select_map_tab_layout, null);
                    stationMapLine = new StationMapLine(SelectStationMapActivity.this, 19004);
                    imageName = "map_05.png";
                    backgroundId = R.drawable.circle_border_station_05;
                    backgroundMainId = R.drawable.circle_border_station_05_main;
                    break;
                default:
                    convertView = mInflater.inflate(R.layout.select_map_tab_layout, null);
                    stationMapLine = new StationMapLine(SelectStationMapActivity.this, 19000);
                    imageName = "map_01.png";
                    backgroundId = R.drawable.circle_border_station_01;
                    backgroundMainId = R.drawable.circle_border_station_01_main;
                    break;
            }

            // initView also appends this page's holder to pageHolders. The view is then attached
            // to the pager and returned as the page key.
            initView(convertView, position, imageName, backgroundId, backgroundMainId, stationMapLine);
            if(convertView != null)
                container.addView(convertView);

            return convertView;
        }

        /**
         * Builds one page's map and station overlays and records them as a new PageStationHolder.
         * All child views go into station_frameLayout, and later-added children draw above earlier
         * ones.
         */
        public void initView(View convertView, int position, String imageName, int backgroundId, int backgroundMainId, StationMapLine stationMapLine){
            AssetManager assets = getResources().getAssets();
            Bitmap bitmap = null;

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPurgeable = true;
                // ARGB_4444 uses 2 bytes per pixel, half of ARGB_8888. For a 2000 by 1500 map that
                // is about 6 MB instead of 12 MB.
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                // 1024 * 2048 is a 2,097,152-byte scratch buffer for decoding.
                options.inTempStorage = new byte[1024 * 2048];

                InputStream mapStream = assets.open(imageName);
                bitmap = BitmapFactory.decodeStream(mapStream, null, options);
                mapStream.close();
            } catch (IOException e) {
                // On a read failure, bitmap stays null.
                Logger.e("오류발생", e);
            }

            Matrix rotateMatrix = new Matrix();
            rotateMatrix.postRotate(0);
            // A rotation of 0 degrees leaves the image orientation unchanged. The result is sized
            // to the full source bitmap.
            Bitmap rotated_b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);

            ImageView mapImageView = new ImageView(SelectStationMapActivity.this);
            mapImageView.setImageBitmap(rotated_b);
            mapImageView.setScaleType(ImageView.ScaleType.FIT_START);

            FrameLayout stationFrameLayout = (FrameLayout)convertView.findViewById(R.id.station_frameLayout);

            // 지도 터치 시 열려 있는 선택 박스를 닫는다
            stationFrameLayout.setOnTouchListener(new View.OnTouchListener(){

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the map closes the open box and redraws the selection state.
                    if(openBox != null){
                        openBox.setVisibility(View.GONE);
                        openBox = null;
                    }
                    checkSelectStation();
                    // Returning false leaves the touch unconsumed.
                    return false;
                }
            });

            // The map image takes the width and height that the layout declares for the frame, and
            // FIT_START anchors the image at the top left. Station margins are measured from that
            // corner.
            mapImageView.setLayoutParams(new FrameLayout.LayoutParams(stationFrameLayout.getLayoutParams().width, stationFrameLayout.getLayoutParams().height));
            stationFrameLayout.addView(mapImageView);

            ArrayList<StationMapLine> lineData = stationMapLine.getLineData();
            ArrayList<Button> buttonLayoutList = new ArrayList<Button>();
            ArrayList<TextView> pointLayoutList = new ArrayList<TextView>();
            ArrayList<LinearLayout> boxLayoutList = new ArrayList<LinearLayout>();

            PageStationHolder pageStationHolder = new PageStationHolder();

            // For each station the loop adds, in order, a button wrapper, a choice box and a
            // marker to the frame, all positioned by margins from the line data. All three share
            // index i in their holder lists.
            for(int i = 0; i < lineData.size(); i++){
                StationMapLine line = lineData.get(i);

                LinearLayout layout = (LinearLayout)mInflater.inflate(R.layout.select_map_button, null);
                Button button = (Button)layout.findViewById(R.id.station_button);

                if(line.isMainStation()){
                    FontManager.getInstance().setFont(getApplicationContext(), button, Typeface.BOLD);
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                        button.setBackground(getResources().getDrawable(backgroundMainId, getTheme()));
                    }else {
                        button.setBackgroundDrawable(getResources().getDrawable(backgroundMainId));
                    }
                }else {
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                        button.setBackground(getResources().getDrawable(backgroundId, getTheme()));
                    }else {
                        button.setBackgroundDrawable(getResources().getDrawable(backgroundId));
                    }
                }

                // Exactly two-character names are spaced out for display. The confirm handler
                // strips the space again.
                if(line.getStationName().length() == 2){
                    button.setText(line.getStationName().charAt(0) + " " + line.getStationName().charAt(1));
                }else{
                    button.setText(line.getStationName());
                }

                // The id is the station's index on the page, not a resource id. Both clickStation
                // and cancelStation use it to index the holder lists.
                button.setId(i);

                // Copies the size declared in the inflated button layout and adds margins from the
                // line data to place the button on the map.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(button.getLayoutParams().width, button.getLayoutParams().height);
                layoutParams.topMargin = line.getTopMargin();
                layoutParams.leftMargin = line.getLeftMargin();

                button.setLayoutParams(layoutParams);
                stationFrameLayout.addView(layout);

                button.setOnClickListener(this);
                buttonLayoutList.add(button);


                LinearLayout boxRootLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.select_map_box_layout, null);
                LinearLayout selectBox = (LinearLayout)boxRootLayout.findViewById(R.id.select_box);

                LinearLayout.LayoutParams boxLayoutParams = new LinearLayout.LayoutParams(selectBox.getLayoutParams().width, selectBox.getLayoutParams().height);
                boxLayoutParams.topMargin = line.getSelectTopMargin();
                boxLayoutParams.leftMargin = line.getSelectLeftMargin();

                selectBox.setLayoutParams(boxLayoutParams);
                // Boxes start hidden and are opened only by clickStation.
                selectBox.setVisibility(View.GONE);

                stationFrameLayout.addView(boxRootLayout);
                boxLayoutList.add(selectBox);

                Button startButton = (Button)boxRootLayout.findViewById(R.id.start_button);
                Button endButton = (Button)boxRootLayout.findViewById(R.id.end_button);

                startButton.setOnClickListener(new Button.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logger.d(tag, "Clicked to the Start Button");
                        // Without a pending station the role is left unchanged, but the box still
                        // closes and the marker is drawn at selectedIndex.
                        if(pendingStation != null){
                            startStation = pendingStation;
                        }
                        if(openBox != null) {
                            openBox.setVisibility(View.GONE);
                            openBox = null;
                        }

                        checkSelectStation();
                        // Must follow checkSelectStation, which hides the marker and then shows it
                        // for the new start. This call then sets the departure label on it.
                        drawPoint(getResources().getString(R.string.common_departure));
                    }
                });
                endButton.setOnClickListener(new Button.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logger.d(tag, "Clicked to the End Button");
                        if(pendingStation != null){
                            // Same flow as the start button, but assigns the arrival role.
                            endStation = pendingStation;
                        }
                        if(openBox != null) {
                            openBox.setVisibility(View.GONE);
                            openBox = null;
                        }

                        checkSelectStation();
                        drawPoint(getResources().getString(R.string.common_arrival));
                    }
                });


                LinearLayout pointRootLayout = (LinearLayout)mInflater.inflate(R.layout.select_map_point_layout, null);
                TextView pointLayout = (TextView)pointRootLayout.findViewById(R.id.point);

                LinearLayout.LayoutParams pointLayoutParams = new LinearLayout.LayoutParams(pointLayout.getLayoutParams().width, pointLayout.getLayoutParams().height);
                // Marker margins come from the line data, which takes the activity as a parameter.
                pointLayoutParams.topMargin = line.getPointTopMargin(SelectStationMapActivity.this);
                pointLayoutParams.leftMargin = line.getPointLeftMargin(SelectStationMapActivity.this);


                // 일부 역은 포인트 위치를 왼쪽으로 보정
                if(line.getStationCode().equals("0515") || line.getStationCode().equals("0509")){
                    // For these two station codes, the marker is shifted 5 dp further left.
                    pointLayoutParams.leftMargin = pointLayoutParams.leftMargin - line.getDpToPx(5);
                }

                pointLayout.setVisibility(View.GONE);
                pointLayout.setLayoutParams(pointLayoutParams);
                // Same index-as-id scheme as the button, so tapping a marker cancels the role of
                // the matching station.
                pointLayout.setId(i);
                stationFrameLayout.addView(pointRootLayout);
                pointLayoutList.add(pointLayout);

                pointLayout.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        Logger.d(tag, "Clicked to the Cancel Button id : "+v.getId());
                        cancelStation(v.getId());
                    }
                });
            }

            pageStationHolder.line = stationMapLine;
            pageStationHolder.buttons = buttonLayoutList;
            pageStationHolder.pointViews = pointLayoutList;
            pageStationHolder.boxes = boxLayoutList;
            // Appending here is the only place holders are added. The list order therefore follows
            // the order in which pages are instantiated.
            pageHolders.add(pageStationHolder);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            // Matches the five tabs and the five cases in the confirm switch and instantiateItem.
            return 5;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onClick(View v) {
            checkSelectStation();
            clickStation(v);
        }

    }
}

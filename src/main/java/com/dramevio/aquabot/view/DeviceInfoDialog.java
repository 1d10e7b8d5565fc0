/*
 * Shows a dialog 0.85 times the screen width, with a list of LeftListitem rows and a cancel
 * button, and forwards both interactions to a single DeviceInfoAdBtnService callback. The list
 * passed to the constructor is kept and given to DeviceInfoListViewAdapter when onCreateView
 * builds the view. Call setDeviceInfoAdBtnService before the user can tap, because both click
 * handlers call the service without a null check.
 */
package com.dramevio.aquabot.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.dramevio.aquabot.adapter.DeviceInfoListViewAdapter;
import com.dramevio.aquabot.data.LeftListitem;
import com.dramevio.aquaiot2.R;

import java.util.List;

public class DeviceInfoDialog extends BaseDialog<DeviceInfoDialog>{

    /**
     * Receives the dialog's two events: a tap on the cancel button, and the position the ListView
     * reports for a tapped row.
     */
    public  interface DeviceInfoAdBtnService {
        public void onCancelAlert();
        public void selectItemPosition(int pos);
    }
    private DeviceInfoAdBtnService deviceInfoAdBtnService;
    private Context context;
    private ListView listView;
    private List<LeftListitem> adlist;
    public DeviceInfoDialog(Context context, List<LeftListitem> list) {
        super(context);
        this.context = context;
        // Only stores the context and list here; no view exists until BaseDialog calls
        // onCreateView.
        this.adlist = list;

    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.deviceinfodialog, null);

        listView = (ListView) inflate.findViewById(R.id.ad_listview);
        Button cancel_btn = (Button) inflate.findViewById(R.id.ad_leftbtn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deviceInfoAdBtnService.onCancelAlert();
            }
        });
        DeviceInfoListViewAdapter adapter = new DeviceInfoListViewAdapter(mContext, adlist);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // The position is passed through unchanged, so it indexes the list that was given
                // to the adapter.
                deviceInfoAdBtnService.selectItemPosition(pos);
            }
        });
        return inflate;
    }

    /**
     * Left empty because all view setup is done in onCreateView.
     */
    @Override
    public void setUiBeforShow() {

    }

    public DeviceInfoAdBtnService getDeviceInfoAdBtnService() {
        return deviceInfoAdBtnService;
    }

    public void setDeviceInfoAdBtnService(DeviceInfoAdBtnService deviceInfoAdBtnService) {
        this.deviceInfoAdBtnService = deviceInfoAdBtnService;
    }
}

package com.velrerel.accessibility.action;

import android.util.JsonReader;

import com.velrerel.accessibility.BaseJsonInfo;
import com.velrerel.accessibility.node.ClickNodeInfo;
import com.velrerel.accessibility.node.IdentifyNodeInfo;
import com.velrerel.accessibility.node.LocateNodeInfo;
import com.velrerel.accessibility.node.ScrollNodeInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * How one permission is switched on in one ROM's settings: the guide lines shown to the user and
 * the nodes the accessibility service works with (identify the page, scroll to and locate the
 * app's row, click the switch). Every node is optional.
 */
public class OpenRuleItem extends BaseJsonInfo {
    public int mRomId = -1;
    public int mPermissionType;
    public String mTitle;
    public int mProcessId;
    public int mPriority;
    public List<String> guide_text = new ArrayList<>();
    public IdentifyNodeInfo mIdentifyNode;
    public LocateNodeInfo mLocateNode;
    public ScrollNodeInfo mScrollNode;
    public ClickNodeInfo mClickNode;

    @Override
    public boolean parseItem(String name, JsonReader reader) {
        try {
            switch (name) {
                case "rom_id":
                    mRomId = reader.nextInt();
                    break;
                case "type":
                    mPermissionType = reader.nextInt();
                    break;
                case "title":
                    mTitle = reader.nextString();
                    break;
                case "process_id":
                    mProcessId = reader.nextInt();
                    break;
                case "priority":
                    mPriority = reader.nextInt();
                    break;
                case "guide_text":
                    reader.beginArray();
                    while (reader.hasNext()) {
                        guide_text.add(reader.nextString());
                    }
                    reader.endArray();
                    break;
                case "identify_node":
                    mIdentifyNode = new IdentifyNodeInfo().startJsonParse(reader);
                    break;
                case "locate_node":
                    mLocateNode = new LocateNodeInfo().startJsonParse(reader);
                    break;
                case "scroll_node":
                    mScrollNode = new ScrollNodeInfo().startJsonParse(reader);
                    break;
                case "click_node":
                    mClickNode = new ClickNodeInfo().startJsonParse(reader);
                    break;
                default:
                    return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}

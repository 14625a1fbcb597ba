// Stand-in for the maker's service interfaces (com.quatatec.service.robot.listen.TipsOnclickCallBack):
// the host's listener for taps on a robot or greeting view's tip bubble. No member of it is called
// in this code base.
package com.quatatec.service.robot.listen;

public interface TipsOnclickCallBack {
}

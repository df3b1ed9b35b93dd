// Stand-in for the DCloud 5+ runtime's io.dcloud.common.DHInterface.ICallBack.
package io.dcloud.common.DHInterface;

public interface ICallBack {
    Object onCallBack(int type, Object data);
}

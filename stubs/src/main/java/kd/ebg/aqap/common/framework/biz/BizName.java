// Stand-in for the host platform's business names.
package kd.ebg.aqap.common.framework.biz;

public enum BizName {
    DETAIL, BALANCE
}

// Stand-in for the host platform's base of the 交易明细查询 business.
package kd.ebg.aqap.business.detail.atomic;

public abstract class AbstractDetailImpl implements IDetail {
}

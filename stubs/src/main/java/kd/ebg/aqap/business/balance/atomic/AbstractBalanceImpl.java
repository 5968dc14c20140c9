// Stand-in for the host platform's base of the 余额查询 business.
package kd.ebg.aqap.business.balance.atomic;

public abstract class AbstractBalanceImpl implements IBalance {
}

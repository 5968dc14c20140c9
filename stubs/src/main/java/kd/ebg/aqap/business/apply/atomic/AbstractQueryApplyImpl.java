// Stand-in for the host platform's base of the query of a sign-up.
package kd.ebg.aqap.business.apply.atomic;

public abstract class AbstractQueryApplyImpl implements IQueryApply {
}

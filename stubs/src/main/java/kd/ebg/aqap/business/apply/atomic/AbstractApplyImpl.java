// Stand-in for the host platform's base of a sign-up business.
package kd.ebg.aqap.business.apply.atomic;

public abstract class AbstractApplyImpl implements IApply {
}

// Stand-in for the host platform's detail sequence ID creator interface.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator {
}

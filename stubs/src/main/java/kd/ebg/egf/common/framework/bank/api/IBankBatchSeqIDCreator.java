// Stand-in for the host platform's batch sequence ID creator interface.
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator {
}

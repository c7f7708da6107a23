// Stand-in for the statistics SDK's period-data record (com.oplus.statistics.data.PeriodDataBean).
package com.oplus.statistics.data;

public class PeriodDataBean {
}

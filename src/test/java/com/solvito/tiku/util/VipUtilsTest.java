/*
 * Checks VipUtils against the privilege reply loaded from the backend data file. setUp parses its
 * vipPrivilege entry with Gson and installs it as the static ExamApplication.VipPrivilege, which
 * the VipUtils calls are expected to read. Each test then changes that object or clears the static
 * to cover a case; because the static outlives a test, setUp installs a freshly parsed copy every
 * time.
 */
package com.solvito.tiku.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.solvito.newer.tiku.ExamApplication;
import com.solvito.newer.tiku.bean.VipPrivilegeRes;
import com.solvito.tiku.info.MemberNewInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

/** Which privileges a member holds, against the privilege reply in the backend stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class VipUtilsTest {
    private VipPrivilegeRes privilege;

    @Before
    public void setUp() throws Exception {
        privilege = new Gson().fromJson(Backend.readData(new File(Backend.DATA_FILE)).get("vipPrivilege"),
                VipPrivilegeRes.class);
        ExamApplication.VipPrivilege = privilege;
    }

    @Test
    public void hasPrivilegeAndItsLevel() {
        // Privilege 1 is listed for levels 1, 2 and 4: the earliest config wins.
        assertEquals(1, VipUtils.getVipLevelByPrivilege(VipUtils.VideoParsing));
        assertEquals(2, VipUtils.getVipLevelByPrivilege(VipUtils.LivePlayback));
        assertEquals(4, VipUtils.getVipLevelByPrivilege(VipUtils.ExclusiveTeacher));
        // A privilege listed in no config gives level 0.
        assertEquals(0, VipUtils.getVipLevelByPrivilege(VipUtils.TopInfo));

        privilege.setUserVipLevel(1);
        // Zero remaining days still counts as valid; only the negative value below is treated as
        // expired.
        privilege.setRemainDays(0);
        assertTrue(VipUtils.hasPrivilege(VipUtils.VideoParsing));
        assertFalse("level too low", VipUtils.hasPrivilege(VipUtils.LivePlayback));
        assertFalse("unknown id", VipUtils.hasPrivilege(VipUtils.TopInfo));
        privilege.setUserVipLevel(4);
        assertTrue(VipUtils.hasPrivilege(VipUtils.LivePlayback));
        privilege.setRemainDays(-1);
        assertFalse("expired", VipUtils.hasPrivilege(VipUtils.VideoParsing));
        privilege.setRemainDays(10);
        // Without a subject config even a privilege the level covers is refused.
        privilege.setHasSubjectConfig(false);
        assertFalse("no config", VipUtils.hasPrivilege(VipUtils.VideoParsing));
        // With no reply installed the calls fall back to false and 0.
        ExamApplication.VipPrivilege = null;
        assertFalse(VipUtils.hasPrivilege(VipUtils.VideoParsing));
        assertEquals(0, VipUtils.getVipLevelByPrivilege(VipUtils.VideoParsing));
    }

    @Test
    public void differenceAndIntersection() {
        // The first two configs in the data file, in their stored order.
        List<MemberNewInfo> level1 = privilege.getVipSubjectConfig().getConfigs().get(0).getPris();
        List<MemberNewInfo> level2 = privilege.getVipSubjectConfig().getConfigs().get(1).getPris();
        assertEquals("[2, 7, 11]", ids(VipUtils.subList(level1, level2)));
        assertEquals("[1, 5, 6]", ids(VipUtils.subList1(level1, level2)));
        // Swapping subList's arguments gives an empty list, so the order of the two lists matters.
        assertEquals("[]", ids(VipUtils.subList(level2, level1)));
    }

    /**
     * Turns each result into its privilege ids in list order, so the checks compare order as well
     * as content.
     */
    private static String ids(List<MemberNewInfo> list) {
        List<Integer> ids = new ArrayList<>();
        for (MemberNewInfo info : list) {
            ids.add(info.getVipPrivilegeId());
        }
        return ids.toString();
    }
}

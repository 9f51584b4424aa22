-- The school's database, replaced (see SchoolServer.java). The tables that the app's own SQL names keep
-- those names and columns; the others are this replacement's own, in their plainest form.
CREATE ALIAS TO_NUMBER FOR "schoolserver.SchoolServer.toNumber";

-- the current school year and term
CREATE TABLE xxmc (dqxn VARCHAR(20), dqxq VARCHAR(2));
-- the switches of the application periods: 'true' or 'false'
CREATE TABLE kgb (mianxiu VARCHAR(5), tiqianxiu VARCHAR(5));
CREATE TABLE xydmb (xydm VARCHAR(10) PRIMARY KEY, xymc VARCHAR(50));
CREATE TABLE zydmb (zydm VARCHAR(10) PRIMARY KEY, zymc VARCHAR(50), ssxydm VARCHAR(10));
CREATE TABLE xsjbxxb (xh VARCHAR(20) PRIMARY KEY, xm VARCHAR(20), xy VARCHAR(50), zymc VARCHAR(50), dqszj VARCHAR(10),
  xzb VARCHAR(50), mm VARCHAR(50), imei VARCHAR(50));
-- teachers
CREATE TABLE jsxxb (zgh VARCHAR(20) PRIMARY KEY, xm VARCHAR(20), mm VARCHAR(50), imei VARCHAR(50));
-- courses: kcxz the kind, bz the college that offers it
CREATE TABLE kcdmb (kcdm VARCHAR(20) PRIMARY KEY, kczwmc VARCHAR(50), kcxz VARCHAR(20), xf DECIMAL(3,1), bz VARCHAR(50));
-- grades
CREATE TABLE cjb (xh VARCHAR(20), xn VARCHAR(20), xq VARCHAR(2), kcdm VARCHAR(20), pscj INT, qzcj INT, sycj INT, qmcj INT, cj INT);
-- teaching tasks: kclb 必修, 公选 or 体育; sfxgxk 是 for a campus-wide elective
CREATE TABLE jxrwb (xkkh VARCHAR(60) PRIMARY KEY, kcdm VARCHAR(20), jszgh VARCHAR(20), sksj VARCHAR(50), skdd VARCHAR(50),
  qsjsz VARCHAR(10), rs INT, kcgs VARCHAR(20), xqbs VARCHAR(20), kkxy VARCHAR(50), sfxgxk VARCHAR(2), kclb VARCHAR(10),
  bjhz VARCHAR(50), xn VARCHAR(20), xq VARCHAR(2));
-- the students' course selections, a course once a student
CREATE TABLE xsxkbn (xn VARCHAR(20), xq VARCHAR(2), xkkh VARCHAR(60), xh VARCHAR(20), xm VARCHAR(20), zymc VARCHAR(50),
  xsf VARCHAR(2), lsh VARCHAR(2), jcyd VARCHAR(2), cxbj VARCHAR(2), nj VARCHAR(10), sksj VARCHAR(50), xksj VARCHAR(20),
  UNIQUE (xh, xkkh));
-- exemption (免修) and early-study (提前修) applications, one a student, course and kind
CREATE TABLE xskcsqb (tdkcID VARCHAR(40), sqlb VARCHAR(10), xh VARCHAR(20), kcdm VARCHAR(20), kcmc VARCHAR(50), xf VARCHAR(10),
  sjhm VARCHAR(20), gddh VARCHAR(20), yxy VARCHAR(50), yzy VARCHAR(50), xn VARCHAR(20), xq VARCHAR(2), sqsj VARCHAR(20),
  sqyy VARCHAR(200), UNIQUE (xh, kcdm, sqlb));
-- the passed courses that an exemption rests on
CREATE TABLE XSKCSQTDKCB (id VARCHAR(10), kcdm VARCHAR(20), kcmc VARCHAR(50), xf VARCHAR(10), cj VARCHAR(10), tdkcid VARCHAR(40));
-- pushed messages, addressed to a device's imei
CREATE TABLE tuisong (FASONGREN VARCHAR(20), JIESHOUREN VARCHAR(50), TIME TIMESTAMP, BIAOTI VARCHAR(100), NEIRONG VARCHAR(500));
-- classrooms and their bookings
CREATE TABLE js (roomname VARCHAR(20) PRIMARY KEY, buildingid VARCHAR(20), seatsnum INT);
CREATE TABLE jsjy (roomname VARCHAR(20), riqi DATE, shijian VARCHAR(20), zt VARCHAR(10));

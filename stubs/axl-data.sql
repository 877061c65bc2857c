-- Data of the AXL stand-in (stubs/AxlServer.java): end users with their flags ('t' or 'f'),
-- devices with a class and an owner or none, and license units. Statements end with ';'.
CREATE TABLE enduser (pkid VARCHAR(36) PRIMARY KEY, userid VARCHAR(64), hasem CHAR(1), hassnr CHAR(1), hasimp CHAR(1));
CREATE TABLE device (name VARCHAR(64) PRIMARY KEY, deviceclass VARCHAR(16), fkenduser VARCHAR(36));
CREATE TABLE licenseunit (feature VARCHAR(32), total INTEGER, used INTEGER);

INSERT INTO enduser VALUES
  ('u1', 'alice', 'f', 'f', 'f'),
  ('u2', 'bob', 'f', 'f', 'f'),
  ('u3', 'carol', 'f', 'f', 'f'),
  ('u4', 'dave', 'f', 'f', 'f'),
  ('u5', 'erin', 'f', 'f', 'f'),
  ('u6', 'frank', 'f', 't', 'f'),
  ('u7', 'grace', 'f', 'f', 'f');

INSERT INTO device VALUES
  ('SEP000000000001', 'tin', 'u1'),
  ('SEP000000000002', 'copper', 'u2'),
  ('SEP000000000003', 'bronze', 'u3'),
  ('SEP000000000004', 'tin', 'u4'),
  ('SEP000000000005', 'copper', 'u4'),
  ('SEP000000000006', 'copper', 'u5'),
  ('SEP000000000007', 'bronze', 'u5'),
  ('SEP000000000008', 'gold', 'u5'),
  ('TP0000000000009', 'telepresence', 'u7'),
  ('SEP000000000010', 'tin', NULL),
  ('SEP000000000011', 'tin', NULL),
  ('SEP000000000012', 'bronze', NULL),
  ('SEP000000000013', 'analog', NULL);

INSERT INTO licenseunit VALUES
  ('DLU', 100, 30),
  ('DLU', 20, 5);
